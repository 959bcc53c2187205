/*
 * Watches a broadcast by joining a video channel through LiveRoomVoiceHelper instead of a CDN
 * line. An event listener forwards remote video play, stop and size events to videoListener.
 * listenLineInfo or startWatchLive store the component manager that later helper calls use.
 * startWatchLive records uid and channel and then joins; stopWatchLive updates channel publishing,
 * removes the listener and reports the uid muted. destroy stops a joined watch, clears callbacks
 * and reports once whether video ever played.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View
import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.bean.LocalVideoStatus
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.voice.yyvoicemanager.VoiceStatReporter
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

internal class BroadcastLiveWatcher(videoListener: VoiceStream?) : ExtendedLiveWatcher {

    var videoListener: VoiceStream? = videoListener
        private set

    private var errorCallback: WatchFailedCallback? = null
    private var listener: Listener? = null
    private var componentManager: LiveRoomComponentManager? = null
    /**
     * Set on the first startWatchLive and never reset in this class, so destroy reports after any
     * watch that was started.
     */
    private var watching = false
    private var channel: String? = null
    private var joinedUid: Long = 0     // 存储加入视频频道的uid，在停止观众侧传输数据需要调用 updateChannelPublish()
    private var subscribed = false      // 连麦业务下的订阅标志
    /**
     * Set by the first remote video play; destroy reports 0 when it is set and 1 when it is not.
     */
    private var videoStarted = false

    override fun setEventCallback(callback: WatchFailedCallback?) {
        errorCallback = callback
    }

    override fun setStateCallback(stateCallback: Listener?) {
        listener = stateCallback
    }

    override fun destroy() {
        // A destroy first stops a watch still joined, which reports the current uid muted.
        super.destroy()
        // Stops only a watch still joined; stopWatchLive resets joinedUid to 0.
        if (joinedUid > 0) {
            stopWatchLive(joinedUid, true)
        }
        LiveRoomVoiceHelper.removeThunderListener(componentManager, thunderListener)
        videoListener = null
        errorCallback = null
        if (watching) {
            VoiceStatReporter.reportBroadcastWatchLive(if (videoStarted) "0" else "1")
        }
    }

    /**
     * Only stores the manager; cid is used just for the log.
     */
    override fun listenLineInfo(cid: String?, manager: LiveRoomComponentManager?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "listenerLineInfo cid:${cid}")
        }
        componentManager = manager
    }

    override fun changeToVideo() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "changeToVideo")
        }
        listener?.notifyEvent()
        // Adds the listener again with the stored manager, which may still be null when neither
        // listenLineInfo nor startWatchLive has run.
        LiveRoomVoiceHelper.addThunderListener(componentManager, thunderListener)
    }

    override fun startWatchLive(
        manager: LiveRoomComponentManager?,
        videoView: View,
        uid: Long,
        channel: String,
        codeRate: String,
        callback: OnNoMatchCodeRateCallback?
    ) {
        // The uid is stored before the join, so destroy can stop the watch even when the join
        // later fails.
        joinedUid = uid
        this.channel = channel
        componentManager = manager
        watching = true
        LiveRoomVoiceHelper.addThunderListener(componentManager, thunderListener)
        LiveRoomVoiceHelper.joinVideoChannel(
            componentManager,
            videoView,
            uid,
            channel,
            subscribed,
            object : ICommonCallback<Boolean> {
                // Success reports nothing; video state comes only through the listener events.
                override fun onSuccess(data: Boolean?, vararg ext: Any?) {
                }

                override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
                    // Failure is reported as -3. After destroy the callback is null and late
                    // failures are dropped.
                    errorCallback?.onWatchLiveFailed(-3, "startWatchLive fail!!!")
                }
            }
        )
    }

    override fun stopWatchLive(uid: Long, fromAudio: Boolean) {
        // An empty channel is passed when no watch has set one.
        LiveRoomVoiceHelper.updateChannelPublish(componentManager, uid, channel ?: "", subscribed)
        LiveRoomVoiceHelper.removeThunderListener(componentManager, thunderListener)
        videoListener?.onAudioMuteChanged(uid.toString(), true)
        joinedUid = 0
    }

    override fun setSubscribe(subscribe: Boolean) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "set subscribe: $subscribe")
        }
        // Only stores the flag; it takes effect on the next join or stop.
        subscribed = subscribe
    }

    /**
     * Built during construction, so the same listener instance is added and removed in every call.
     */
    private val thunderListener = object : AbscThunderEventListener() {

        private val localVideoStatus = LocalVideoStatus()

        override fun onRemoteVideoPlay(uid: String?, w: Int, h: Int, elapsed: Int) {
            super.onRemoteVideoPlay(uid, w, h, elapsed)
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onRemoteVideoPlay uid:${uid}, w:${w}, h:${h}, e:${elapsed}")
            }
            // A null uid is reported as an empty string, and the view is reported as not from the
            // CDN path.
            videoListener?.onVideoStateChanged(uid ?: "", w, h, elapsed, false)
            videoStarted = true
        }

        override fun onRemoteVideoStopped(uid: String?, stop: Boolean) {
            super.onRemoteVideoStopped(uid, stop)
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onRemoteVideoStopped uid:${uid}, stop:${stop}")
            }
            // The stop flag is reported as the mute state for that uid.
            videoListener?.onAudioMuteChanged(uid ?: "", stop)
        }

        override fun onVideoSizeChanged(uid: String?, w: Int, h: Int, rotation: Int) {
            super.onVideoSizeChanged(uid, w, h, rotation)
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onVideoSizeChanged uid:${uid}, w:${w}, h:${h}, r:${rotation}")
            }
            videoListener?.onVideoSizeChanged(uid ?: "", w, h, rotation)
        }
    }

    companion object {
        private const val TAG = "BroadcastLiveWatcher"
    }
}
