/*
 * Relays video-start and stream-open events to the liveCallback that the VoiceSdkManager holds at
 * call time. Events are dropped while that callback is null.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.appbase.live.LiveCallback

/**
 * 结果回调转发器
 *
 */
class LiveCallbackForwarder(private val voiceSdk: VoiceSdkManager) : LiveCallback {
    override fun onVideoStart(anchorId: Long, width: Int, height: Int, isCdn: Boolean) {
        voiceSdk.liveCallback?.onVideoStart(anchorId, width, height, isCdn)
    }

    override fun onVideoStreamOpen(anchorId: Long) {
        voiceSdk.liveCallback?.onVideoStreamOpen(anchorId)
    }
}
