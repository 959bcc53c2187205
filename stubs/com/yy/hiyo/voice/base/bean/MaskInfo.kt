// Stand-in for the app's face-mask bean (com.yy.hiyo.voice.base.bean, not available): a mask's id,
// priority level, refusal tips, zip path and (once unzipped) its folder; isRemove asks to clear it.
package com.yy.hiyo.voice.base.bean

data class MaskInfo(
    val id: Int,
    val level: Int = 0,
    val zipPath: String = "",
    val mUnzipPath: String? = null,
    val tips: String? = null,
    val isRemove: Boolean = false
)
