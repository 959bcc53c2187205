// Stand-in for the app's video SDK load callback (com.yy.hiyo.videorecord, not available).
package com.yy.hiyo.videorecord

fun interface VideoSdkSoInitCallback {
    fun initComplete(result: Boolean)
}
