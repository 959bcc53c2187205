/*
 * Watches one other anchor's video through a BroadcastLiveWatcher and reports progress to an
 * OnWatchStateListener. watchOtherAnchorVideo checks its input, records the anchor, replaces any
 * earlier watcher and hooks stream callbacks that turn mute, play and size events into listener
 * calls. It then sets up the line info and video mode and starts watching. The state field blocks
 * repeat starts: it becomes 1 on start and 2 on an unmute, and it returns to 0 only on a watch
 * failure or in onDestroy. unWatchOtherAnchorVideo only stops the stream and drops the listener,
 * so a new watch is accepted only after onDestroy or a failure.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.ViewGroup
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.hiyo.voice.base.channelvoice.OnWatchStateListener
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ProxyAudioVolumeInfo

class LinkedAnchorWatcher {
    /**
     * Replaced on each accepted watch call and set to null only by onDestroy.
     */
    private var watcher: BroadcastLiveWatcher? = null
    private var listener: OnWatchStateListener? = null
    private var container: ViewGroup? = null
    /**
     * 0 取消订阅
     * 1 订阅中
     * 2 已订阅
     */
    private var state = 0
    /**
     * An empty sid or a uid of 0 means no anchor is recorded, and onDestroy then skips the unwatch
     * step.
     */
    private var anchorSid = ""
    private var anchorUid = 0L
    private var manager: LiveRoomComponentManager? = null

    fun watchOtherAnchorVideo(manager: LiveRoomComponentManager?, anchorSid: String?, anchorUid: Long?, container: ViewGroup?, isOwner: Boolean, subscribe: Boolean, listener: OnWatchStateListener?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                    TAG,
                    "watchOtherAnchorVideo sid:$anchorSid, uid:$anchorUid, container:$container, " +
                            "lister:$listener, state:$state, isOwner:$isOwner"
            )
        }
        // A blank sid, a missing or non-positive uid or a null container is reported as
        // onError(-1), and the state is not changed.
        if (StringUtils.isEmpty(anchorSid) || anchorUid == null || anchorUid <= 0 || container == null) {
            listener?.onError(-1, "input param has some error")
            return
        }
        // Calls are ignored, with no callback, while subscribing or subscribed, even when they
        // name a different anchor.
        if (state == 1 || state == 2) {
            return
        }

        this.manager = manager
        this.anchorSid = anchorSid!!
        this.anchorUid = anchorUid
        this.container = container
        this.listener = listener
        state = 1
        // Any earlier watcher is destroyed before a new one is created, so only one watcher is
        // ever live.
        watcher?.let {
            it.destroy()
        }
        watcher = BroadcastLiveWatcher(object : VoiceStream {

            // These closures use the sid and uid passed to this call, not later values of the
            // fields.
            override fun onAudioMuteChanged(uid: String?, mute: Boolean) {
                if (MLog.isLogLevelBlowInfo())
                    MLog.info(TAG, "onRemoteVideoStopped sid:$anchorSid, wu:$anchorUid, uid:$uid, mute:$mute")
                // Mute reports the end of the video, using an empty string when uid is null;
                // unmute marks the state as subscribed.
                if (mute) {
                    this@LinkedAnchorWatcher.listener?.onVideoEnd(uid ?: "", anchorUid)
                } else {
                    state = 2
                }
            }

            // Both ids are returned as empty strings.
            override fun getChannelId(): String = ""

            override fun getUid(): String = ""

            override fun onValue(volume: Int) {
            }

            // Each call fires both onVideoStart and onVideoPlay, so a listener may see
            // onVideoStart more than once.
            override fun onVideoStateChanged(uid: String, width: Int, height: Int, elapsed: Int, isCdn: Boolean) {
                if (MLog.isLogLevelBlowInfo())
                    MLog.info(TAG, "onRemoteVideoPlay sid:$anchorSid, wu:$anchorUid, uid:$uid, w:$width, h:$height, el:$elapsed, isCdn:$isCdn")
                this@LinkedAnchorWatcher.listener?.onVideoStart(anchorSid, anchorUid)
                this@LinkedAnchorWatcher.listener?.onVideoPlay(uid, width, height)
            }

            // Volume indications and error callback registrations are received but ignored.
            override fun onAudioVolumeIndication(
                    player: IAthLiveMediaPlayer?,
                    list: ArrayList<out ProxyAudioVolumeInfo>?,
                    count: Int
            ) {
            }

            override fun registerCallback(listener: ErrorCallback, flag: Boolean) {

            }

            override fun registerCallback(listener: ErrorCallback) {}

            override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
                if (MLog.isLogLevelBlowInfo())
                    MLog.info(TAG, "onVideoSizeChanged uid:$uid, w:$width, h:$height, r:$rotation, state:$state")
                this@LinkedAnchorWatcher.listener?.onVideoSizeChanged(uid, width, height, rotation)
            }
        })
        // Failures from the watcher are passed on as onError(-2) with the inner code and reason;
        // the state returns to 0 so the anchor can be watched again.
        watcher?.setEventCallback(object : WatchFailedCallback {
            override fun onWatchLiveFailed(code: Int, reason: String) {
                MLog.error(TAG, "onWatchLiveFailed code:$code, reason:$reason")
                state = 0
                this@LinkedAnchorWatcher.listener?.onError(-2, "inner code:$code, reason:$reason")
            }
        })
        // Subscription is forced on while line info listening and the video switch are set up; the
        // caller's subscribe value is applied only just before startWatchLive.
        watcher?.setSubscribe(true)

        watcher?.listenLineInfo(anchorSid, this.manager)
        watcher?.changeToVideo()
        watcher?.setSubscribe(subscribe)
        watcher?.startWatchLive(this.manager, container, anchorUid, anchorSid, "")
    }

    /**
     * A null uid is passed to stopWatchLive as 0. Clearing the listener silences later watcher
     * events, but the state and the recorded anchor stay as they are.
     */
    fun unWatchOtherAnchorVideo(anchorSid: String?, anchorUid: Long?, needReset: Boolean) {
        if (MLog.isLogLevelBlowInfo())
            MLog.info(TAG, "unWatchOtherAnchorVideo anchorSid:$anchorSid, anchorUid:$anchorUid, staate:$state")
        watcher?.stopWatchLive(anchorUid ?: 0L, true)
        listener = null
    }

    /**
     * Stops watching only if a valid anchor was recorded, destroys the watcher, then resets
     * everything so a later watch call is accepted again.
     */
    fun onDestroy() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onDestroy state:$state, mAnchorSid:$anchorSid, mAnchorUid:$anchorUid")
        }
        if (StringUtils.isNotEmpty(anchorSid) && anchorUid > 0){
            unWatchOtherAnchorVideo(anchorSid, anchorUid, false)
        }
        // Runs whether or not the unwatch step ran, so a watcher started with an invalid anchor
        // record is still destroyed.
        watcher?.destroy()
        watcher = null
        state = 0
        anchorSid = ""
        anchorUid = 0L
        listener = null
    }

    companion object {
        private const val TAG = "LinkedAnchorWatcher"
    }
}
