// Stand-in for the app's video effect bean (com.yy.hiyo.voice.base.bean, not available): the beauty,
// thin-face, lookup-table filter and sticker settings handed to the effect renderer. A beautyParam of
// -1 leaves the beauty-6 parameter unchanged.
package com.yy.hiyo.voice.base.bean

data class VideoEffect(
    val beauty5EffectPath: String = "",
    val thinFaceParam: Float = 0f,
    val lookupTablePath: String = "",
    val filterLookup: Float = 0f,
    val stickerDirPath: String = "",
    val beautyParam: Float = -1f
)
