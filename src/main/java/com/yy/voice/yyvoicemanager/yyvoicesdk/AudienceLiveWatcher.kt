package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.voice.yyvoicemanager.VoiceStatReporter
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces.MixVideoListener
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces.UidListener
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import java.nio.ByteBuffer

/**
 * 观众端观看：按频道的推荐线路走 CDN 播放。
 *
 * The recommended lines arrive through [AudienceLineStreamCallback]; the line matching the code
 * rate plays in a blitz media player whose events [AudienceMediaPlayerEventHandler] handles,
 * switching to another line when one fails.
 *
 * [state]: 0 not started, 1 waiting for the line list, 2 lines accepted and playing, 3 stopped,
 * 4 the CDN ended before watching while video was open.
 *
 * Failure codes sent to the [WatchFailedCallback]: -1 missing manager, channel or view group,
 * -2 the channel's CDN had already ended, -4 playback failed with no line left, -5 no line list
 * within the line timeout, -6 no usable line recommended, -7 started in state 4, -8 no video frame
 * within the start timeout.
 */
class AudienceLiveWatcher(videoListener: VoiceStream?) : ExtendedLiveWatcher {

    /**
     * Tells whether the channel currently shows video.
     */
    interface VideoStatus {
        fun isVideoOpen(): Boolean
    }

    var videoListener: VoiceStream? = videoListener
        private set
    var watchFailedCallback: WatchFailedCallback? = null
        private set
    var videoStatus: VideoStatus? = null
        private set
    var uidListener: UidListener? = null
    var mixVideoListener: MixVideoListener? = null

    /**
     * Stall checker fed with play statuses 3 and 4; it reports stalls through the video listener's
     * onValue.
     */
    val eventListener: VoiceEventListener = CartonChecker()

    /**
     * Guards [lineStreamInfos].
     */
    val lock = Any()
    val lineStreamInfos = ArrayList<LineStreamInfo>()

    /**
     * Definitions that failed in this watch, so a line switch never picks them again.
     */
    val failedStreamDefinitions = HashSet<String?>()

    /**
     * Written by the caller and read by timeoutRunnable on the main thread.
     */
    @Volatile
    var state = 0
    var currentLineInfo: LineStreamInfo? = null
        private set
    var currentView: View? = null
        private set
    var uid = 0L
        private set
    var streamRoomId: String? = null
        private set
    var videoStarted = false
    var isChangingRate = false
    var enableAutoChangeCdnWhenFail = true

    private var manager: LiveRoomComponentManager? = null
    private var codeRate = ""
    private var codeRateCallback: OnNoMatchCodeRateCallback? = null
    private var stateListener: Listener? = null
    private var destroyed = false

    // 等待推荐线路超时
    val timeoutRunnable = Runnable {
        // Fails only while still waiting for lines; once lines are accepted (2) or the watch is
        // stopped (3), the timer does nothing.
        if (state == 1) fail(-5, "line stream timeout")
    }

    // 开播后等待首帧超时
    private val startTimer = Runnable {
        VoiceStatReporter.reportCdnLoad("1")
        // Fires 8000 ms after a play starts unless cancelStartTimer runs first.
        fail(-8, "start watching timeout")
    }

    init {
        // The checker hears the initial listener, which may be null.
        eventListener.onStreamChanged(videoListener)
    }

    fun setVideoStatus(status: VideoStatus?) {
        videoStatus = status
    }

    fun setInnerListener(listener: VoiceStream?) {
        videoListener = listener
        eventListener.onStreamChanged(listener)
    }

    internal fun isDestroyed(): Boolean = destroyed

    override fun setStateCallback(stateOwnerCallback: Listener?) {
        stateListener = stateOwnerCallback
    }

    override fun setEventCallback(callback: WatchFailedCallback?) {
        watchFailedCallback = callback
    }

    /**
     * Starts a fresh watch: the line list is requested and the matching line plays once it is
     * recommended. A line already playing stays current until then (a CDN end while waiting is
     * then -4); it is cleared on stop.
     */
    override fun startWatchLive(manager: LiveRoomComponentManager?, parentVLayout: View, ownerUid: Long, channelName: String, codeRate: String, callback: OnNoMatchCodeRateCallback?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "startWatchLive uid:$ownerUid, channel:$channelName, codeRate:$codeRate, state:$state")
        }
        // The parameters are stored before they are checked, so a rejected start still replaces
        // the previous ones.
        this.manager = manager
        currentView = parentVLayout
        uid = ownerUid
        streamRoomId = channelName
        this.codeRate = codeRate
        codeRateCallback = callback
        videoStarted = false
        isChangingRate = false
        // Cleared so every definition may be tried again in a new watch.
        failedStreamDefinitions.clear()
        // Checked in order: parameters, then state 4, then an ended CDN. The first that applies
        // decides the failure code.
        when {
            manager == null || channelName.isEmpty() || parentVLayout !is ViewGroup -> fail(-1, "invalid watch params")
            state == 4 -> fail(-7, "cdn ended before watching with video open")
            LiveRoomVoiceHelper.isAudienceCdnEnded(manager) -> fail(-2, "cdn already ended")
            else -> startWatch()
        }
    }

    /**
     * Waits for the line list again, with a new line timeout.
     */
    internal fun startWatch() {
        state = 1
        // The old timer is removed first, so a restart has exactly one line timer of a full 8000
        // ms.
        YYTaskExecutor.removeRunnableFromMainThread(timeoutRunnable)
        YYTaskExecutor.postToMainThread(timeoutRunnable, LINE_TIMEOUT)
        listenLineInfo(streamRoomId, manager)
    }

    override fun listenLineInfo(cid: String?, manager: LiveRoomComponentManager?) {
        streamRoomId = cid
        this.manager = manager
        // Each call registers a new callback stamped with the elapsedRealtime of the request, a
        // clock that wall clock changes do not affect.
        LiveRoomVoiceHelper.observeLineStreamInfo(manager, AudienceLineStreamCallback(this, SystemClock.elapsedRealtime()))
    }

    /**
     * Plays the recommended line whose definition is the code rate, else the first one; the callback
     * hears of the definition used when it differs.
     */
    internal fun playRecommendedLine() {
        val view = currentView ?: return
        val line = synchronized(lock) {
            // For example, with code rate "sd" and lines [hd, sd], sd is played. An empty code
            // rate matches only a line whose definition is "", else the first line is taken.
            lineStreamInfos.firstOrNull { it.streamDefinition == codeRate } ?: lineStreamInfos.firstOrNull()
        } ?: return
        if (codeRate.isNotEmpty() && line.streamDefinition != codeRate) {
            // A null definition is reported as "".
            codeRateCallback?.codeRadeChangeInfo(line.streamDefinition ?: "")
        }
        // Uses the line overload, so the watch parameters and failed definitions are not reset.
        startWatchLive(line, view, codeRateCallback)
    }

    /**
     * Plays [line] in [view] and starts the first-frame timer.
     */
    internal fun startWatchLive(line: LineStreamInfo, view: View, callback: OnNoMatchCodeRateCallback?) {
        // A view that is not a ViewGroup plays nothing and starts no timer.
        val group = view as? ViewGroup ?: return
        currentLineInfo = line
        currentView = view
        // Cancelled before posting, so only one first-frame timer is ever pending.
        cancelStartTimer()
        YYTaskExecutor.postToMainThread(startTimer, START_TIMEOUT)
        eventListener.onStart()
        LiveRoomVoiceHelper.startCdnPlay(manager, group, streamRoomId ?: "", line, false,
            AudienceMediaPlayerEventHandler(this, callback), TAG)
    }

    /**
     * Compares by equality, so a play of a line that has since been replaced is not current.
     */
    internal fun isCurrentStream(info: LineStreamInfo): Boolean = info == currentLineInfo

    internal fun cancelStartTimer() {
        YYTaskExecutor.removeRunnableFromMainThread(startTimer)
    }

    override fun changeToVideo() {
        stateListener?.notifyEvent()
    }

    override fun stopWatchLive(uid: Long, fromAudio: Boolean) {
        // Both timers are removed, so neither -5 nor -8 can fire after a stop.
        YYTaskExecutor.removeRunnableFromMainThread(timeoutRunnable)
        cancelStartTimer()
        (currentView as? ViewGroup)?.let { LiveRoomVoiceHelper.stopPlayback(manager, it) }
        // Mutes the uid passed in, which may differ from the watched uid field.
        videoListener?.onAudioMuteChanged(uid.toString(), true)
        currentLineInfo = null
        // A stopped watcher can start again; only state 4 blocks startWatchLive.
        state = 3
    }

    override fun destroy() {
        super.destroy()
        // destroyed is set before the stop, and the listeners are cleared after it, so the stop's
        // mute notice still reaches the listener.
        destroyed = true
        stopWatchLive(uid, false)
        videoListener = null
        watchFailedCallback = null
        stateListener = null
        eventListener.onStreamChanged(null)
    }

    internal fun onVideoPlayInternal(player: IAthLiveMediaPlayer?, w: Int, h: Int, el: Int) {
        mixVideoListener?.onFirstFrame(player, el, w, h)
        changeToVideo()
    }

    internal fun onMediaExtraInfo(player: IAthLiveMediaPlayer?, uid: String?, data: ByteBuffer?, dataLen: Int) {
        mixVideoListener?.onSeiData(player, uid, data, dataLen)
    }

    internal fun onMixVideoInfo(player: IAthLiveMediaPlayer?, width: Int, height: Int, scaleType: Int, infos: ArrayList<ATHMixLayoutVideoInfo>) {
        mixVideoListener?.onMixLayoutInfo(player, scaleType, width, height, infos)
    }

    internal fun onMixFrameContentType(player: IAthLiveMediaPlayer?, width: Int, height: Int, scaleType: Int, infos: ArrayList<ATHLiveMixVideoInfo>) {
        mixVideoListener?.onMixVideoInfo(player, scaleType, width, height, infos)
    }

    internal fun onPlayStatusChanged(player: IAthLiveMediaPlayer?, status: Int, reason: Int) {
        mixVideoListener?.onStreamStateChanged(player, reason, status)
    }

    private fun fail(code: Int, reason: String) {
        MLog.error(TAG, "watch failed code:$code, reason:$reason, state:$state")
        // A failure does not change state. Without a callback it is only logged.
        watchFailedCallback?.onWatchLiveFailed(code, reason)
    }

    companion object {
        private const val TAG = "AudientLiveWatcher"
        /**
         * Both timeouts are 8000 ms, measured from the line request and from the start of each
         * play.
         */
        private const val LINE_TIMEOUT = 8000L
        private const val START_TIMEOUT = 8000L
    }
}
