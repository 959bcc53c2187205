/*
 * Chooses and drives one underlying live watcher for a channel: an audience-side watcher when
 * watchMode is 0, otherwise a thunder broadcast watcher, and it falls back from the first to the
 * second when watching fails. Callbacks from whichever watcher is active pass through
 * innerListener, which forwards them to the caller's VoiceStream while updating a numeric state,
 * carton statistics and a watch-quality report. startWatchLive must run first: it stores the room
 * manager, view, uid and channel, registers the thunder listener and builds the watcher lazily.
 * Remote video-stop events that arrive before the watcher signals its join are held and replayed
 * by joinListener, and destroy releases the watcher, the reporter and the listener.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View
import android.widget.Toast
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.ToastUtils
import com.yy.hiidostatis.api.StatisContent
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils.CartonReporter
import com.yy.yylite.commonbase.hiido.HiidoStatis
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import java.nio.ByteBuffer

class WatchLiveSelector(watcherListener: VoiceStream?, watchMode: Int = 0) : LiveWatcher {

    /**
     * Null until ensureWatcher runs and again after destroy; it is replaced by a
     * BroadcastLiveWatcher when the audience watcher reports a failure.
     */
    private var watcher: ExtendedLiveWatcher? = null

    private var channel: String? = null

    private var codeRate: String? = null

    private var curUid: Long = 0L

    private var view: View? = null

    // 0：观众端观看，其他：thunder观看
    private var watchMode: Int = watchMode

    var watcherListener: VoiceStream? = watcherListener
        private set
    /**
     * Every watcher is built with this listener, so all stream callbacks reach the caller through
     * it; most methods forward unchanged, and the ones that don't also update state and
     * statistics.
     */
    private var innerListener = object : VoiceStream {

        override fun getUid(): String {
            return watcherListener?.getUid() ?: ""
        }

        override fun getChannelId(): String {
            return watcherListener?.getChannelId() ?: ""
        }

        override fun onAudioMuteChanged(vuid: String?, muted: Boolean) {
            if(MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onRemoteVideoStopped uid:$vuid, muted:$muted, mChangingCdn:$changingCdn, mWatchFailChanging:$watchFailChanging")
            }
            // Mute changes are dropped while either flag is set, so the failing watcher being torn
            // down cannot report a mute to the caller; both flags clear on the next
            // onVideoStateChanged.
            if(!changingCdn && !watchFailChanging) {
                watcherListener?.onAudioMuteChanged(vuid, muted)

                if (muted) {
                    // Muting ends the carton report: it is flushed and dropped, and a new one
                    // starts on the next unmute.
                    state = 3
                    statHelper?.flush()
                    statHelper = null
                } else {
                    // Carton reporting runs only for the audience watcher; when a thunder watcher
                    // unmutes, statHelper stays null.
                    if (watcher is AudienceLiveWatcher) {
                        statHelper = CartonReporter().also { it.startCarton(channel ?: "", watcherListener?.getChannelId() ?: "") }
                    }
                }
            }
        }

        override fun onAudioVolumeIndication(iAthLiveMediaPlayer: IAthLiveMediaPlayer?, list: ArrayList<out ProxyAudioVolumeInfo>?, totalVolume: Int) {
            watcherListener?.onAudioVolumeIndication(iAthLiveMediaPlayer, list, totalVolume)
        }

        override fun onVideoStateChanged(uid: String, state: Int, reason: Int, elapsed: Int, hasVideo: Boolean) {
            // Any video state change sets state to 2 and clears both switching flags, which turns
            // mute forwarding back on.
            this@WatchLiveSelector.state = 2
            changingCdn = false
            watchFailChanging = false
            watcherListener?.onVideoStateChanged(uid, state, reason, elapsed, hasVideo)
            reportWatchQuality(hasVideo)
        }

        override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
            watcherListener?.onVideoSizeChanged(uid, width, height, rotation)
        }

        override fun onValue(volume: Int) {
            watcherListener?.onValue(volume)
            // Volume 0 closes the current carton item, and any other volume opens one keyed by the
            // volume text and the line definition. For example, volume 80 on an hd line gives
            // beginItem("80", "hd"), and a thunder watcher gives "src".
            if(volume == 0) {
                statHelper?.endItem()
            }else {
                var item = "src"
                (watcher as? AudienceLiveWatcher)?.run {
                    item = currentLineInfo?.streamDefinition ?: "unknown"
                }
                statHelper?.beginItem(volume.toString(), item)
            }
        }

        override fun pushAudioFrame(audioFrameBuffer: ByteArray?, type: Long, samplesPerCall: Long, bytesPerSample: Long, channels: Long) {
            super.pushAudioFrame(audioFrameBuffer, type, samplesPerCall, bytesPerSample, channels)
            watcherListener?.pushAudioFrame(audioFrameBuffer, type, samplesPerCall, bytesPerSample, channels)
        }

        override fun pushData(data: ByteArray?) {
            super.pushData(data)
            watcherListener?.pushData(data)
        }

        override fun pushVideoFrame(data: ByteArray?, type: Int, timesStamp: Long, width: Int, height: Int) {
            super.pushVideoFrame(data, type, timesStamp, width, height)
            watcherListener?.pushVideoFrame(data, type, timesStamp, width, height)
        }

        override fun setLocalVideoEnabled(enabled: Boolean) {
            super.setLocalVideoEnabled(enabled)
            watcherListener?.setLocalVideoEnabled(enabled)
        }

        override fun registerCallback(listener: ErrorCallback, isBizCallback: Boolean) {
            watcherListener?.registerCallback(listener, isBizCallback)
        }

        override fun registerCallback(listener: ErrorCallback) {
            watcherListener?.registerCallback(listener)
        }

        override fun onRawData(uid: String?, buffer: ByteBuffer?, dataLen: Int) {
            super.onRawData(uid, buffer, dataLen)
            watcherListener?.onRawData(uid, buffer, dataLen)
        }
    }

    private var roomManager: LiveRoomComponentManager? = null
    private var eventListener: Marker? = null

    /**
     * Runs once and is then cleared at the end of the audience-failure fallback, after the thunder
     * watcher is set up; destroy clears it without running it.
     */
    var pendingRunnable: Runnable? = null
    private var stopData: VideoStopData? = null
    private var thunderListener = object : AbscThunderEventListener() {
        override fun onRemoteVideoStopped(uid: String?, stop: Boolean) {
            super.onRemoteVideoStopped(uid, stop)
            // A thunder watcher gets the stop directly as a mute change, bypassing innerListener's
            // gate. For an audience watcher only the latest event is stored, overwriting any
            // earlier one, until joinListener replays it.
            if(watcher is BroadcastLiveWatcher) {
                watcherListener?.onAudioMuteChanged(uid ?: "", stop)
            }else {
                stopData = VideoStopData(uid, stop)
            }
        }
    }

    /**
     * True from an audience-watcher failure until the replacement reports a video state;
     * startWatchLive also resets it.
     */
    private var watchFailChanging:Boolean = false

    /**
     * Gates mute forwarding together with watchFailChanging; it is cleared by startWatchLive and
     * onVideoStateChanged.
     */
    private var changingCdn:Boolean = false
    private var statHelper: CartonReporter? = null

    private val joinListener = object : Listener {
        override fun notifyEvent() {
            if(MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onJoinThunder enter")
            }
            stopData?.let {
                if(MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "onJoinThunder onRemoteVideoStopped $it")
                }
                // Replayed through innerListener rather than the caller, so it still passes the
                // switching-flag gate and the carton handling.
                innerListener.onAudioMuteChanged(it.uid, it.stop)
            }
            stopData = null
        }
    }
    private var codeRateCallback:OnNoMatchCodeRateCallback? = null

    /**
     * Values written here: 1 when watching starts or falls back, 2 on a video state change, 3 on
     * mute and 4 when a thunder watcher fails with -3. It is otherwise only logged.
     */
    private var state: Int = 0
    // 判断直播订阅哪条线
    private var selectedStream: LineStreamInfo? = null
    /**
     * Sends one perf event per video state change: sfield is the requested code rate, sfieldtwo
     * the line currently subscribed and sfieldthree the best definition offered.
     */
    private fun reportWatchQuality(hasVideo:Boolean) {
        val statis = StatisContent()
        statis.put("act", "hagoperf")
        statis.put("perftype", "watchquality")
        statis.put("sfield", codeRate)
        // 订阅的码率
        var streamDefinition = "src"
        var maxDefinition = "src"
        if (watcher is AudienceLiveWatcher) {
            maxDefinition = "sd"
            (watcher as AudienceLiveWatcher).run {
                // selectedStream defaults to the first line and is replaced by the last hd line.
                // For example, lines [sd, hd] give selectedStream hd and maxDefinition "hd", while
                // lines [sd] give the sd line and "sd". With no lines it keeps its previous value,
                // and a thunder watcher reports "src" for both fields.
                if(lineStreamInfos.size > 0) {
                    selectedStream = lineStreamInfos[0]
                }
                streamDefinition = currentLineInfo?.streamDefinition ?: "unknown"
                for (line in lineStreamInfos) {
                    if(line.streamDefinition == "hd") {
                        maxDefinition = "hd"
                        selectedStream = line
                    }
                }
            }
        }
        statis.put("sfieldtwo", streamDefinition)
        statis.put("sfieldthree", maxDefinition)

        // 上报
        HiidoStatis.reportContent(statis)
    }

    /**
     * Builds a watcher only when none exists, so a second start reuses it. The audience path gets
     * the failover callbacks through bindWatcherCallbacks, while the thunder path gets only the -3
     * handler.
     */
    private fun ensureWatcher() {
        if(watcher == null) {
            if(watchMode == 0) {
                if (MLog.isLogLevelBlowInfo())
                    MLog.info(TAG, "ensureWatcher")

                val audienceWatcher = AudienceLiveWatcher(innerListener)
                watcher = audienceWatcher
                audienceWatcher.setStateCallback(joinListener)
                audienceWatcher.setVideoStatus(object : AudienceLiveWatcher.VideoStatus {
                    override fun isVideoOpen(): Boolean {
                        // Asked again each time the watcher queries it, so it follows the
                        // channel's current video setting.
                        return RuntimeContext.isChannelOpenVideo()
                    }
                })
                bindWatcherCallbacks()
            }else {
                val thunderWatcher = BroadcastLiveWatcher(innerListener)
                thunderWatcher.setStateCallback(joinListener)
                bindFailoverListener(thunderWatcher)
                watcher = thunderWatcher
            }
        }
    }

    private fun bindWatcherCallbacks() {
        watcher?.run {
            setEventCallback(object : WatchFailedCallback {
                override fun onWatchLiveFailed(code: Int, reason: String) {
                    // Set before destroy so that any mute callbacks raised during teardown are
                    // dropped.
                    watchFailChanging = true
                    watcher?.destroy()
                    if(MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "onWatchLiveFailed go old way, code:$code, reason:$reason")
                    }
                    if (RuntimeContext.sIsDebuggable && "radio" == RuntimeContext.getChannelPluginId()) {
                        ToastUtils.showToast(RuntimeContext.sApplicationContext, "没有流信息，走老版本thunder观看", Toast.LENGTH_SHORT)
                        codeRateCallback?.codeRadeChangeInfo("thunder观看")
                    }

                    state = 1

                    // The replacement is built with the same innerListener so the caller keeps a
                    // single callback path, and it gets the -3 handler before the failure code is
                    // dispatched.
                    watcher = BroadcastLiveWatcher(innerListener)
                    (watcher as BroadcastLiveWatcher).also { thunderWatcher ->
                        bindFailoverListener(thunderWatcher)
                        // Codes -2, -5, -6 and -7 reattach joinListener and switch to video
                        // without restarting. Codes -1, -4 and -8 restart only if a view was
                        // stored, without reattaching joinListener. Any other code leaves the new
                        // watcher idle.
                        when (code) {
                            // 这几种失败：重新设置状态回调，再切换到音视频订阅
                            -2, -5, -6, -7 -> {
                                thunderWatcher.setStateCallback(joinListener)
                                thunderWatcher.listenLineInfo(channel, roomManager)
                                thunderWatcher.changeToVideo()
                            }
                            // 这几种失败：切换到音视频订阅，有view时重新开始观看
                            -1, -4, -8 -> {
                                thunderWatcher.listenLineInfo(channel, roomManager)
                                thunderWatcher.changeToVideo()
                                view?.let { thunderWatcher.startWatchLive(roomManager, it, curUid, channel ?: "", codeRate ?: "", codeRateCallback) }
                            }
                        }
                        // Runs for every failure code, after the code-specific setup.
                        pendingRunnable?.run()
                        pendingRunnable = null
                    }
                }

            })
            (this as? AudienceLiveWatcher?)?.setInnerListener(innerListener)
            setEventListener(eventListener)
        }
    }

    /**
     * Only code -3 is acted on: it is reported as a mute of the room owner's uid and state becomes
     * 4, while other codes are just logged.
     */
    private fun bindFailoverListener(thunderWatcher: BroadcastLiveWatcher) {
        thunderWatcher.setEventCallback(object : WatchFailedCallback {
            override fun onWatchLiveFailed(code: Int, reason: String) {
                MLog.error(TAG, "onWatchLiveFailed code:$code, reason:$reason")
                if (code == -3) {
                    innerListener.onAudioMuteChanged(curUid.toString(), true)
                    state = 4
                }
            }
        })
        // Each binding also tells the caller that local video is off.
        watcherListener?.setLocalVideoEnabled(false)

    }

    /**
     * view!! and channel!! rely on startWatchLive storing both first. The code rate is saved for
     * the quality report and for the fallback restart.
     */
    private fun startWatchWithCodeRate(newCodeRate: String) {
        state = 1
        ensureWatcher()
        codeRate = newCodeRate
        watcher?.startWatchLive(roomManager, view!!, curUid, channel!!, newCodeRate, codeRateCallback)
    }

    /**
     * Left empty: inner watchers get joinListener from this class, not a callback from the caller.
     */
    override fun setStateCallback(stateCallback: Listener?) {
    }

    override fun startWatchLive(roomManager: LiveRoomComponentManager?, view: View, roomOwnerUid: Long, channel: String, codeRate: String, callback: OnNoMatchCodeRateCallback?) {
        codeRateCallback = callback
        // Both flags are reset so a restart forwards mute changes at once; the thunder listener is
        // added again on every call.
        changingCdn = false
        watchFailChanging = false
        this.roomManager = roomManager
        LiveRoomVoiceHelper.addThunderListener(roomManager, thunderListener)
        this.view = view
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "startWatchLive curStat:$state, mCurUid:$curUid, roomOwnerUid:$roomOwnerUid, view:${this.view}")
        }
        // Updated after the log line, so the log shows the previous uid next to the new
        // roomOwnerUid.
        curUid = roomOwnerUid
        this.channel = channel
        startWatchWithCodeRate(codeRate)
    }

    override fun setEventListener(marker: Marker?) {
        super.setEventListener(marker)
        // Also kept for the watcher wiring in bindWatcherCallbacks.
        eventListener = marker
    }

    /**
     * The thunder listener registered in init is removed here, so the instance must not be reused
     * after destroy. A running carton report is flushed first.
     */
    override fun destroy() {
        super.destroy()
        statHelper?.flush()
        statHelper = null
        watcher?.destroy()
        watcher = null

        codeRateCallback = null
        pendingRunnable = null
        selectedStream = null
        // The thunder listener is actually added in startWatchLive, and removal uses the
        // roomManager stored there.
        LiveRoomVoiceHelper.removeThunderListener(roomManager, thunderListener)
    }

    /**
     * Holds the last remote video-stop event until joinListener replays it.
     */
    data class VideoStopData(val uid: String?, val stop: Boolean)

    companion object {
        const val TAG = "WatchLiveSelector"
    }
}
