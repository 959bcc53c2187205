/*
 * Implements VoiceStream by forwarding channel id, uid, volume indications, local-video toggles
 * and callback registration to owner.streamDelegate, returning an empty string for the ids when no
 * delegate is set. Video state changes push owner.videoStatusCb into the audience watcher and
 * report onVideoStart to liveCallback. Audio mute changes are handled on the main thread: when the
 * stream is unmuted and owner.status is 3, broadcastWatcher starts playback into the video
 * manager's player view. The remaining overrides only call the interface defaults. Every value is
 * read from owner at call time, so swapping its delegate or watchers affects the next callback.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.voice.yyvoicemanager.yyvoicesdk.ErrorCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.MultiVideoWatcher
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import java.nio.ByteBuffer

/**
 * Holds no state of its own; every read goes through owner.
 */
class DelegatingWatcher(private val owner: MultiVideoWatcher) : VoiceStream {
    override fun getChannelId(): String {
        // Falls back to an empty string when streamDelegate is null.
        return owner.streamDelegate?.getChannelId() ?: ""
    }

    override fun getUid(): String {
        return owner.streamDelegate?.getUid() ?: ""
    }

    override fun onVideoStateChanged(uid: String, oldState: Int, newState: Int, reason: Int, muted: Boolean) {
        super.onVideoStateChanged(uid, oldState, newState, reason, muted)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("MultiVideoWatcher", "onRemoteVideoPlay uid:${uid}, status:${owner.status}")
        }
        // Re-applies owner.videoStatusCb to the audience watcher on every state change, before the
        // live callback hears of it.
        owner.audienceWatcher?.setVideoStatus(owner.videoStatusCb)

        // uid is converted with toLong, so it must be a numeric string here; the final true is
        // passed as-is.
        owner.liveCallback?.onVideoStart(uid.toLong(),oldState,newState, true)
    }

    override fun onAudioMuteChanged(uid: String?, muted: Boolean) {
        super.onAudioMuteChanged(uid, muted)
        // The checks below run later on the main thread, so owner.status is read at that time, not
        // when the callback arrives.
        YYTaskExecutor.postToMainThread {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("MultiVideoWatcher", "onRemoteVideoStopped uid:${uid}, muted:${muted}, state:${owner.status}")
            }
            // Playback starts only when owner.status equals 3 and the stream is unmuted; any other
            // case returns with no effect.
            if (owner.status != 3) return@postToMainThread
            if (muted) return@postToMainThread
            val playerView = owner.videoManager.getPlayerView()
            // Passes the component manager, the player view, the uid parsed with safeParseLong,
            // owner.channel and the fixed string "sd".
            owner.broadcastWatcher?.startWatchLive(owner.componentManager, playerView, StringUtils.safeParseLong(uid), owner.channel, "sd")
            if (uid != null) {
                owner.liveCallback?.onVideoStreamOpen(uid.toLong())
            }
        }
    }

    override fun onAudioVolumeIndication(
        mediaPlayer: IAthLiveMediaPlayer?,
        speakers: java.util.ArrayList<out ProxyAudioVolumeInfo>?,
        result: Int
    ) {
        super.onAudioVolumeIndication(mediaPlayer, speakers, result)
        // Volume data goes to the delegate after the default handling.
        owner.streamDelegate?.onAudioVolumeIndication(mediaPlayer, speakers, result)
    }

    override fun setLocalVideoEnabled(enable: Boolean) {
        super.setLocalVideoEnabled(enable)
        owner.streamDelegate?.setLocalVideoEnabled(enable)
    }

    /**
     * Registration skips the interface default and goes straight to the delegate; nothing is
     * registered while streamDelegate is null.
     */
    override fun registerCallback(listener: ErrorCallback, needCountdown: Boolean) {
        owner.streamDelegate?.registerCallback(listener, needCountdown)
    }

    override fun registerCallback(listener: ErrorCallback) {
        owner.streamDelegate?.registerCallback(listener)
    }

    /**
     * This override and those below only call the interface defaults and add no behaviour.
     */
    override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
        super.onVideoSizeChanged(uid, width, height, rotation)
    }

    override fun pushAudioFrame(data: ByteArray?, dataLength: Long, timestamp: Long, sampleRate: Long, channelNum: Long) {
        super.pushAudioFrame(data, dataLength, timestamp, sampleRate, channelNum)
    }

    override fun pushData(data: ByteArray?) {
        super.pushData(data)
    }

    override fun pushVideoFrame(data: ByteArray?, size: Int, timestamp: Long, width: Int, height: Int) {
        super.pushVideoFrame(data, size, timestamp, width, height)
    }

    override fun setPlaybackEnabled(enable: Boolean) {
        super.setPlaybackEnabled(enable)
    }

    override fun onRawData(streamId: String?, buffer: ByteBuffer?, size: Int) {
        super.onRawData(streamId, buffer, size)
    }

    override val lastTimestamp: Long?
        get() = super.lastTimestamp

    override fun onValue(status: Int) {
        super.onValue(status)
    }
}
