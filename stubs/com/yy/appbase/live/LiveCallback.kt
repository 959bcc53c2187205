// Stand-in for the app's live video callback (com.yy.appbase.live, not available).
package com.yy.appbase.live

interface LiveCallback {
    fun onVideoStart(anchorId: Long, width: Int, height: Int, isCdn: Boolean)
    fun onVideoStreamOpen(anchorId: Long)
}
