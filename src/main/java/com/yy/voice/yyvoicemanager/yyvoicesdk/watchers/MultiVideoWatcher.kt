package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import com.thunder.livesdk.ThunderEventHandler.RemoteVideoStats
import com.yy.appbase.live.LiveCallback
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.voice.base.bean.MicInfo
import com.yy.hiyo.voice.base.channelvoice.IMultiVideoEventHandler
import com.yy.voice.yyvoicemanager.yyvoicesdk.AudienceLiveWatcher
import com.yy.voice.yyvoicemanager.yyvoicesdk.BroadcastLiveWatcher
import com.yy.voice.yyvoicemanager.yyvoicesdk.ExtendedLiveWatcher
import com.yy.voice.yyvoicemanager.yyvoicesdk.Listener
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatchFailedCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls.DelegatingWatcher
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls.EnabledCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls.MaskPreviewCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls.ViewClearRunnable
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils.CartonTracker
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils.VideoLayoutHelper
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

/**
 * 多人视频房观看
 *
 * The room's CDN lines are watched by an AudienceLiveWatcher fed by a DelegatingWatcher, into the
 * video layout of [videoManager], which also shows the video slots and mic seats. When the CDN
 * watch fails, the anchor is awaited over thunder: once the anchor's audio is unmuted, the
 * DelegatingWatcher watches the anchor with [broadcastWatcher] on the thunder player view. Remote
 * video stalls are counted and reported when the watch stops.
 *
 * [status]: 0 idle, 1 watching the CDN lines, 2 CDN video playing, 3 CDN failed and the anchor
 * awaited over thunder.
 */
class MultiVideoWatcher(context: Context) {
    val videoManager = MultiVideoManager(context)

    /**
     * Given to the audience watcher once video plays, so a CDN end then counts as video open.
     */
    val videoStatusCb: AudienceLiveWatcher.VideoStatus = EnabledCallback()
    var streamDelegate: VoiceStream? = null
    var liveCallback: LiveCallback? = null
    var status = 0
        private set
    var componentManager: LiveRoomComponentManager? = null
        private set
    var channel = ""
        private set
    var audienceWatcher: AudienceLiveWatcher? = null
        private set
    var broadcastWatcher: ExtendedLiveWatcher? = null
        private set

    private val cartonTracker = CartonTracker()
    private var container: FrameLayout? = null

    private val statsListener = object : AbscThunderEventListener() {
        override fun onRemoteVideoStatsOfUid(uid: String?, stats: RemoteVideoStats?) {
            super.onRemoteVideoStatsOfUid(uid, stats)
            // Each stats report adds to that uid's stall time.
            cartonTracker.updateFrozenTime(uid, stats)
        }

        override fun onRemoteVideoStopped(uid: String?, stop: Boolean) {
            super.onRemoteVideoStopped(uid, stop)
            // Only a stop ends the uid's stall period; a null uid is tracked as "".
            if (stop) cartonTracker.endFrozenPeriod(uid ?: "")
        }
    }

    /**
     * Lays [mics] out in [container] and watches [channel]; ignored while a watch is running.
     */
    fun startWatch(manager: LiveRoomComponentManager?, container: FrameLayout, channel: String, ownerUid: Long,
                   mics: List<MicInfo>, handler: IMultiVideoEventHandler?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "startWatch channel:$channel, owner:$ownerUid, mics:${mics.size}, status:$status")
        }
        // Only an idle watcher starts. A call while watching is ignored, and its manager, channel
        // and container are dropped.
        if (status != 0) return
        componentManager = manager
        this.channel = channel
        this.container = container
        status = 1
        // Measured with elapsedRealtime, so changes to the wall clock do not skew the stall
        // report.
        cartonTracker.startTime = SystemClock.elapsedRealtime()
        container.visibility = View.VISIBLE
        layout(manager, container, mics, handler)
        // Removed again in stopWatch; each started watch adds it once.
        LiveRoomVoiceHelper.addThunderListener(manager, statsListener)

        val delegate = DelegatingWatcher(this)
        val watcher = AudienceLiveWatcher(delegate)
        audienceWatcher = watcher
        watcher.setStateCallback(object : Listener {
            override fun notifyEvent() {
                // Only the first play while on the CDN lines moves to 2. A late event after a
                // failure (3) or a stop (0) leaves the status as it is.
                if (status == 1) status = 2
            }
        })
        watcher.setEventCallback(object : WatchFailedCallback {
            override fun onWatchLiveFailed(code: Int, reason: String) {
                MLog.error(TAG, "cdn watch failed code:$code, reason:$reason")
                // Cleared only if it is still the current watcher, so a newer watch's watcher is
                // kept.
                watcher.destroy()
                if (audienceWatcher === watcher) audienceWatcher = null
                status = 3
                // Shares the same delegate, so the thunder watch feeds the same DelegatingWatcher
                // as the CDN watch did.
                broadcastWatcher = BroadcastLiveWatcher(delegate).apply {
                    listenLineInfo(channel, manager)
                    changeToVideo()
                }
            }
        })
        // Draws into the video layout once one exists, else straight into the container.
        watcher.startWatchLive(manager, videoManager.getVideoLayout() ?: container, ownerUid, channel, "sd")
    }

    private fun layout(manager: LiveRoomComponentManager?, container: FrameLayout, mics: List<MicInfo>, handler: IMultiVideoEventHandler?) {
        val size = VideoLayoutHelper.getViewSize(container)
        val videos = VideoLayoutHelper.layoutLiveVideos(mics, size[0], size[1])
        // The CDN player draws each uid's video where its slot is.
        LiveRoomVoiceHelper.updateVideoLayout(manager, ArrayList(videos.map(VideoLayoutHelper::convertToAthena)),
            VideoLayoutHelper.convertToAthena(null), null, videoManager.getVideoLayout())
        videoManager.init(container, null, handler, videos, object : MultiVideoManager.ViewListener {
            override fun onReady() {
                // Runs in onReady, once the manager's views exist, so the slots and status have
                // views to update.
                videoManager.updateLayouts(videos, ArrayList())
                videoManager.updateVideoStatus(videos)
            }
        })
    }

    /**
     * Shows the local camera on a mic seat; the saved mask is applied once the preview starts.
     */
    fun startPreview(uid: Long, codeRate: Int) {
        // Uses the manager and channel from the last startWatch. Before any watch these are null
        // and "".
        LiveRoomVoiceHelper.startInnerLive(componentManager, uid, videoManager.createPreviewView(), channel, codeRate, MaskPreviewCallback())
    }

    fun stopPreview() {
        LiveRoomVoiceHelper.stopLive(componentManager)
        videoManager.releasePreview()
    }

    /**
     * Stops both watchers, reports the stalls and clears the container.
     */
    fun stopWatch() {
        // A second stop does nothing, so the stall report is uploaded once per watch.
        if (status == 0) return
        status = 0
        // Both watchers are destroyed before the listener is removed, so no stats arrive after the
        // report is uploaded.
        audienceWatcher?.destroy()
        audienceWatcher = null
        broadcastWatcher?.destroy()
        broadcastWatcher = null
        LiveRoomVoiceHelper.removeThunderListener(componentManager, statsListener)
        cartonTracker.uploadCartonInfo()
        videoManager.reset()
        videoManager.releaseViews()
        // The container is handed over before it is nulled, and the view is cleared on the main
        // thread.
        YYTaskExecutor.postToMainThread(ViewClearRunnable(container))
        container = null
    }

    companion object {
        private const val TAG = "MultiVideoWatcher"
    }
}
