// Stand-in for the app's multi-video event handler (com.yy.hiyo.voice.base.channelvoice, not
// available): the host hears clicks on a mic's video and tells the channel id.
package com.yy.hiyo.voice.base.channelvoice

interface IMultiVideoEventHandler {
    fun onVideoClick(uid: Long)
    fun getChannelId(): String
}
