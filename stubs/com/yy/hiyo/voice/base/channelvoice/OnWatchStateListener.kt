// Stand-in for the app's video watch listener (com.yy.hiyo.voice.base.channelvoice, not available):
// the host hears watch start/stop, another anchor's video start, play, size, end and errors.
package com.yy.hiyo.voice.base.channelvoice

interface OnWatchStateListener {
    fun onAudienceWatch(watching: Boolean, code: Int)
    fun onVideoStart(sid: String, uid: Long)
    fun onVideoPlay(uid: String, width: Int, height: Int)
    fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int)
    fun onVideoEnd(uid: String, anchorUid: Long)
    fun onError(code: Int, msg: String)
}
