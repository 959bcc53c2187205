package com.yy.voice.mediav1impl.room

import android.view.ViewGroup
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.channelvoice.OnWatchStateListener
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoPlayListener
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy
import com.yy.voice.yyvoicemanager.yyvoicesdk.AudienceWatchTask
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream

/**
 * 观众看视频：按码率让房间的策略选流观看，没有该码率时告诉宿主；CDN 失败后由 WatchVideoFailHandler
 * 切到 thunder 观看（之后不再换码率）。
 */
class WatchVideoController(
    val watchHandler: VoiceRoomLiveManager,
    private val strategy: WatchLiveStrategy
) : OnVideoPlayListener {

    private val tag = "WatchVideoController"

    var voiceStream: VoiceStream? = null
    var watchFailed = false

    /**
     * A code rate change asked for before the current watch played or failed; it runs once when
     * either happens.
     */
    var pendingRunnable: Runnable? = null
    var codeRateCallback: OnNoMatchCodeRateCallback? = null
    var watchStateListener: OnWatchStateListener? = null
    private var played = false

    init {
        // Installs this controller's handlers on the live manager, replacing any set before.
        watchHandler.mOnWatchVideoFailCallback = WatchVideoFailHandler(this)
        watchHandler.mOnVideoPlayListener = this
    }

    /**
     * Starts watching uid at codeRate ("" for any); the callback hears when no stream has that
     * code rate.
     */
    fun startWatchVideo(uid: Long, codeRate: String, container: ViewGroup, callback: OnNoMatchCodeRateCallback?, listener: OnWatchStateListener?) {
        MLog.info(tag, "startWatchVideo uid:$uid, codeRate:$codeRate")
        codeRateCallback = callback
        watchStateListener = listener
        // Every start clears the previous watch's failure and drops its deferred code rate change.
        watchFailed = false
        pendingRunnable = null
        // Only a new uid is handed to the strategy: updating it with the same uid announces the
        // open again, and a host that starts watching on that notice would loop.
        if (strategy.mWatchUid != uid) strategy.updateWatchUid(uid)
        watch(uid, codeRate, container)
    }

    /**
     * 切换码率；thunder 观看时没有可选码率
     */
    fun changeCodeRate(codeRate: String) {
        val state = watchHandler.getCurrentWatchingLive()
        // A uid that is not numeric gives null, which counts as nothing to change.
        val uid = state.watchingStream?.uid?.toLongOrNull()
        val container = state.watchingView
        MLog.info(tag, "changeCodeRate codeRate:$codeRate, uid:$uid, played:$played, failed:$watchFailed")
        val callback = codeRateCallback
        when {
            // After a failure the watch is thunder, which has no code rates, so the host only
            // hears that none matches.
            watchFailed || uid == null || container == null -> {
                if (callback != null) YYTaskExecutor.postToMainThread(NoCodeRateTask(callback))
            }
            // Before the first frame the change is deferred. A later request replaces an earlier
            // one, so only the last asked rate runs.
            !played -> pendingRunnable = Runnable { changeCodeRate(codeRate) }
            else -> {
                // The host is told before the switch starts.
                if (callback != null) YYTaskExecutor.postToMainThread(BeforeCodeRateChangeTask(callback))
                watch(uid, codeRate, container)
            }
        }
    }

    private fun watch(uid: Long, codeRate: String, container: ViewGroup) {
        val info = strategy.startWatchVideo(uid, codeRate, container, codeRateCallback, false)
        // played is reset only when a new watch started; without a stream it keeps its value.
        if (info != null) played = false
        val callback = codeRateCallback
        // An empty code rate asks for no particular rate, so a failed match then sends no notice.
        if (info == null && codeRate.isNotEmpty() && callback != null) {
            YYTaskExecutor.postToMainThread(NoCodeRateTask(callback))
        }
    }

    override fun onVideoPlay(streamInfo: StreamInfo) {
        // Set before the deferred change runs, so changeCodeRate goes straight to watch instead of
        // deferring again.
        played = true
        YYTaskExecutor.postToMainThread(AudienceWatchTask(watchStateListener, true))
        pendingRunnable?.run()
        pendingRunnable = null
    }
}
