package com.yy.voice.yyvoicemanager.yyvoicesdk

import java.nio.ByteBuffer

import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ProxyAudioVolumeInfo

/**
 * 音视频流的数据与状态回调
 */
interface VoiceStream : IntCallback, VoiceInfoProvider {

    /**
     * Most members have empty default bodies, so implementers override only the push or callback
     * paths they use.
     */
    fun pushData(data: ByteArray?) {}
    /**
     * The overload without a flag leaves the rawDataCallback choice to the implementation.
     */
    fun registerCallback(callback: ErrorCallback, rawDataCallback: Boolean)
    fun registerCallback(callback: ErrorCallback)
    fun setLocalVideoEnabled(enabled: Boolean) {}
    fun setPlaybackEnabled(enabled: Boolean) {}
    fun pushAudioFrame(data: ByteArray?, timeStamp: Long, nChannel: Long, samplingRate: Long, sampleRes: Long) {
    }
    fun pushVideoFrame(data: ByteArray?, rotationMode: Int, timestamp: Long, nWidth: Int, nHeight: Int) {
    }
    fun onRawData(uid: String?, data: ByteBuffer?, rotMode: Int) {}
    fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotationDegree: Int) {}
    fun onVideoStateChanged(uid: String, playState: Int, viewCount: Int, reason: Int, muteAudio: Boolean) {}
    fun onAudioMuteChanged(uid: String?, muteState: Boolean){}
    fun onAudioVolumeIndication(player: IAthLiveMediaPlayer?, list: ArrayList<out ProxyAudioVolumeInfo>?, totalVolume: Int){}

    /**
     * The uid of a thunder video stream the host already holds, which the stream manager adds when
     * the callback is set. Defaults to null, meaning none unless an implementation overrides this.
     */
    val lastTimestamp: Long?
        get() = null
}
