// Stand-in for the app's multi-video layout bean (com.yy.hiyo.voice.base.bean, not available): where
// one mic's video sits (pixels) and its mic state (mState 3 = muted).
package com.yy.hiyo.voice.base.bean

data class VideoPositionWrapper(
    val uid: Long,
    val position: Int,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val mState: Int
)
