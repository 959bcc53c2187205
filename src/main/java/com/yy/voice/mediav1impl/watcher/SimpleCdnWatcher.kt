/*
 * Plays one channel's CDN live stream inside a view container and relays the player's events into
 * the voice SDK, the listeners and the stat reports. play and startWatch first wait for the video
 * play SDK to initialize, then run startWatchLive on VoiceExecutor. startWatchLive moves the
 * shared video container under the given group and starts CDN playback with an event handler. That
 * handler updates watcherState's state and size, cancels the 8-second main-thread timeout, and
 * forwards audio, volume, spectrum and extra-info data to the voice SDK. release stops playback
 * and clears the stream; onDestroy reports load time and whether a frame rendered.
 */
package com.yy.voice.mediav1impl.watcher

import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.onUi
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.VideoSdkSoInitCallback
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.State
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.WatchFail
import com.yy.voice.mediav1impl.room.MediaRoomProvider
import com.yy.voice.yyvoicemanager.VoiceExecutor
import com.yy.voice.yyvoicemanager.VoiceStatReporter
import com.yy.voice.yyvoicemanager.yyvoicesdk.CartonChecker
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceEventListener
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream
import com.yy.yylite.commonbase.hiido.HiidoStatis
import java.nio.ByteBuffer
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ProxyAudioVolumeInfo

class SimpleCdnWatcher(cid: String, manager: LiveRoomComponentManager, state: StateContainer, contact: MediaRoomProvider) : BaseWatcher(cid, manager, state, contact) {
    /**
     * The cid suffix keeps the logs of several watchers apart.
     */
    private val logTag = "SimpleCdnWatcher_$cid"

    @Volatile
    private var hasConsumeFirstIdle = false

    /**
     * Milliseconds. timeOutTask is posted with this delay each time a new stream starts loading,
     * and the same value goes into the timeout stat.
     */
    private val timeOut = 8000L

    /**
     * Receives every SDK change through setVoiceSdk, play statuses 3 and 4, and status 4 with
     * reason -1 on player error.
     */
    private val sdkListener: VoiceEventListener = CartonChecker()

    /**
     * Forwards the new SDK to sdkListener after storing it, so the checker follows the same stream
     * object.
     */
    override fun setVoiceSdk(voiceSDK: VoiceStream?) {
        super.setVoiceSdk(voiceSDK)
        sdkListener.onStreamChanged(voiceSDK)
    }

    private fun attachWatchingView(v: View?) {
    }

    /**
     * The real start runs only from the initVideoPlaySdk callback and is posted to VoiceExecutor;
     * the result flag does not change that path.
     */
    override fun startWatch(viewGroup: ViewGroup, streamInfo: StreamInfo, watchLiveConfig: WatchLiveConfig?) {
        super.startWatch(viewGroup, streamInfo, watchLiveConfig)
        ServiceManagerProxy.getService(IVideoPlayService::class.java).initVideoPlaySdk(object : VideoSdkSoInitCallback {
            override fun initComplete(result: Boolean) {
                VoiceExecutor.post(Runnable {
                    startWatchLive(viewGroup, streamInfo, watchLiveConfig)
                })
            }
        })
    }

    /**
     * The view is resolved, the player config applied and the view attached before the validity
     * check, so even an invalid stream updates watchingView. preLoad is only logged.
     */
    fun startWatchLive(viewGroup: ViewGroup, streamInfo: StreamInfo, watchLiveConfig: WatchLiveConfig?) {
        val isValid = isStreamValid(streamInfo)
        val preLoad = isWatching()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "startWatchLive vg:$viewGroup, stream:$streamInfo, config:$watchLiveConfig, mPreLoad:$preLoad, isValid:$isValid")
        }
        val showingView = resolveWatchingGroup(viewGroup)
        watcherState.watchingView = showingView
        LiveRoomVoiceHelper.updateCdnPlayerConfig(manager, watchLiveConfig)
        attachWatchingView(showingView)
        if (!isValid) return
        // The same stream is not restarted. If it is already playing, the video-state and play
        // callbacks are replayed with the stored size and elapsed 0, so new callers still get
        // notified.
        if (watcherState.watchingStream == streamInfo) {
            MLog.error(logTag, "same stream!!!")
            if (watcherState.state === State.PLAYING) {
                getVoiceSdk()?.onVideoStateChanged(streamInfo.uid, watcherState.width, watcherState.height, 0, true)
                getPlayListener()?.onVideoPlay(streamInfo)
            }
            return
        }
        watcherState.watchingStream = streamInfo
        watcherState.state = State.LOADING
        // The old timeout is removed before a new one is posted, so at most one timeout from this
        // watcher is pending.
        cancelTimeout()
        YYTaskExecutor.postToMainThread(timeOutTask, timeOut)
        // isValid guarantees a CdnStreamInfo, but the cast of lineInfo throws ClassCastException
        // if it holds another type.
        LiveRoomVoiceHelper.startCdnPlay(manager, showingView, cid,
                (streamInfo as CdnStreamInfo).lineInfo as LineStreamInfo, true,
                object : AbsMediaPlayerEventHandler() {
                    override fun onVideoPlay(player: IAthLiveMediaPlayer?, w: Int, h: Int, elapsed: Int) {
                        super.onVideoPlay(player, w, h, elapsed)
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(logTag, "onVideoPlay player:$player, w:$w, h:$h, elapsed:$elapsed" + "，" + watcherState.watchingView?.isShown + ", " + watcherState.watchingView?.width + ", " + watcherState.watchingView?.height)
                        }
                        // Enables the extra-info callbacks that onRecvMediaExtraInfo below
                        // forwards.
                        player?.enableMediaExtraInfoCallBack(true)
                        watcherState.state = State.PLAYING;
                        watcherState.width = w;
                        watcherState.height = h;
                        getVoiceSdk()?.onVideoStateChanged(streamInfo.uid, w, h, elapsed, true)
                        getPlayListener()?.onVideoPlay(streamInfo)
                        // Once the first frame arrives, later status 1 events count as mute;
                        // cancelling the timeout stops a TIMEOUT failure after playback has begun.
                        hasConsumeFirstIdle = true

                        cancelTimeout()
                        markRendered(watcherState)
                    }

                    override fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, w: Int, h: Int) {
                        super.onVideoSizeChanged(player, w, h)
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(logTag, "onVideoSizeChanged player:$player, w:$w, h:$h")
                        }
                        // The stored width and height are what the same-stream replay in
                        // startWatchLive reports.
                        getVoiceSdk()?.onVideoSizeChanged(streamInfo.uid, w, h, 0)
                        watcherState.width = w;
                        watcherState.height = h;
                        getSizeChangeListener()?.onVideoSizeChangeListener(streamInfo.uid, w, h, 0)

                    }

                    override fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int) {
                        super.onPlayerError(player, what, extra)
                        MLog.error(logTag, "onPlayerError what:$what, ext:$extra, player:$player")
                        // The room-level flag records the CDN failure before the PLAY_ERROR
                        // callback runs.
                        contact.roomData.cdnHasPlayFail = true
                        getFailCallback()?.onWatchFailCallback(watcherState, WatchFail.PLAY_ERROR, "watch cdn error, what:$what, extra:$extra")
                        cancelTimeout();

                        // After an error, status 1 is ignored again until the next first frame.
                        hasConsumeFirstIdle = false
                        // onPlayStatusChanged is posted to the main thread, as it is for statuses 3 and
                        // 4 below.
                        YYTaskExecutor.postToMainThread(Runnable {
                            sdkListener.onPlayStatusChanged(4, -1)
                        })
                    }

                    override fun onPlayStatus(player: IAthLiveMediaPlayer?, status: Int, reason: Int) {
                        super.onPlayStatus(player, status, reason)
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(logTag, "onPlayStatus player:" + player + ", status:" + status + ", reason:" + reason + " mHasConsumeFirstIdle:" + hasConsumeFirstIdle);
                        }
                        // Statuses of 4 and above are sent to the monitor, with the status as the
                        // return code.
                        if (status >= 4) {
                            HiidoStatis.reportAppMonitorReturnCode("live/playstatus", 0, status.toString())
                        }

                        when (status) {
                            1 -> {
                                if (!hasConsumeFirstIdle) return; // 首帧之前忽略掉
                                if (watchLiveConfig?.switchCodeRate == true) return // 快速切换码率时忽略这个状态

                                // Status 1 counts as mute only after the first frame and outside a
                                // code-rate switch; it also ends the pending timeout.
                                cancelTimeout()
                                getVoiceSdk()?.onAudioMuteChanged(streamInfo.uid, true) // 这里只处理mute情况
                            }
                            // Sent to the main thread with the player's reason, the same way
                            // onPlayerError reports its status 4.
                            3, 4 -> {
                                YYTaskExecutor.postToMainThread(Runnable {
                                    sdkListener.onPlayStatusChanged(status, reason)
                                })
                            }
                            else -> {
                            }
                        }
                    }

                    override fun onAudioPlayData(athMediaPlayer: IAthLiveMediaPlayer?, data: ByteArray?, cpt: Long, pts: Long, duration: Long) {
                        super.onAudioPlayData(athMediaPlayer, data, cpt, pts, duration)
                        // The uid is widened to Long for pushAudioFrame; the other timing values
                        // pass through unchanged.
                        getVoiceSdk()?.pushAudioFrame(data, cpt, pts, streamInfo.uid.toLong(), duration)
                    }

                    override fun onPlayVolumeIndication(player: IAthLiveMediaPlayer?, speakers: ArrayList<out ProxyAudioVolumeInfo>?, vol: Int) {
                        super.onPlayVolumeIndication(player, speakers, vol)
                        getVoiceSdk()?.onAudioVolumeIndication(player, speakers, vol)
                    }

                    override fun onAudioPlaySpectrumData(player: IAthLiveMediaPlayer?, data: ByteArray?) {
                        super.onAudioPlaySpectrumData(player, data)
                        getVoiceSdk()?.pushData(data)
                    }

                    override fun onAudioRenderPcmData(player: IAthLiveMediaPlayer?, data: ByteArray?, dataSize: Int, duration: Long, sampleRate: Int, channel: Int) {
                        super.onAudioRenderPcmData(player, data, dataSize, duration, sampleRate, channel)
                        // Render PCM data and its format are handed to pushVideoFrame as given.
                        getVoiceSdk()?.pushVideoFrame(data, dataSize, duration, sampleRate, channel)
                    }

                    override fun onRecvMediaExtraInfo(player: IAthLiveMediaPlayer?, streamId: String?, data: ByteBuffer?, dataLen: Int) {
                        super.onRecvMediaExtraInfo(player, streamId, data, dataLen)
                        getVoiceSdk()?.onRawData(streamId, data, dataLen)
                    }
                },
                watcherState.from.source, contact.roomData
        )
    }

    /**
     * The timeout is cancelled first so no TIMEOUT failure fires after END. Clearing
     * watchingStream lets a later start with the same stream restart instead of taking the
     * same-stream path. Playback is stopped only if a view was set.
     */
    override fun release() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "stopWatchLive v:" + watcherState.watchingView)
        }
        cancelTimeout()

        watcherState.state = State.END
        hasConsumeFirstIdle = false
        watcherState.watchingStream = null
        if (watcherState.watchingView != null) {
            LiveRoomVoiceHelper.stopPlayback(manager, watcherState.watchingView, watcherState.from)
            watcherState.watchingView = null
        }
    }

    /**
     * A null viewGroup does nothing. The container, watching flag and stream are stored before
     * startWatch, so resolveWatchingGroup later finds videoContainer equal to the group and
     * returns it unchanged.
     */
    override fun play(streamInfo: StreamInfo, viewGroup: ViewGroup?) {
        val isValid = isStreamValid(streamInfo)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "preLoad stream mPre:$viewGroup, isValid:$isValid")
        }
        if (!isValid) return
        viewGroup?.let {
            videoContainer = it
            watching = true
            this.streamInfo = streamInfo

            startWatch(it, streamInfo, null)
        }
    }

    /**
     * False for null and for any non-CDN stream.
     */
    private fun isStreamValid(streamInfo: StreamInfo?): Boolean {
        return streamInfo is CdnStreamInfo && streamInfo.isValid
    }

    /**
     * No container gives the group itself; a container equal to the group gives the group; a
     * container already a child of the group gives the container. Otherwise the container is
     * detached and added to the group at MATCH_PARENT inside onUi, and the container is returned
     * without waiting on that block.
     */
    private fun resolveWatchingGroup(viewGroup: ViewGroup): ViewGroup {
        return videoContainer?.let {
            if (viewGroup == it) {
                viewGroup
            } else if (it.parent == viewGroup) {
                it
            } else {
                // 把视频容器从原来的父 view 挪到 viewGroup 下
                onUi {
                    var parent = it.parent;
                    if (parent != null && parent is ViewGroup) {
                        try {
                            parent.removeView(it)
                        } catch (e: Exception) {
                            MLog.error("removeSelfFromParent", e)
                            // A removal failure is logged, and rethrown only in local builds.
                            if (RuntimeContext.isLocalBuild()) throw e
                        }
                    }
                    it.apply {
                        viewGroup.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                }
                it
            }
        } ?: viewGroup
    }


    /**
     * Clearing the container makes the next resolve use the caller's group directly. The stat is
     * reported only while playing, and the times are reset so a second destroy does not report
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoContainer = null
        cancelTimeout()
        if (playing) {
            playing = false
            reportWatchStat();
            startTime = 0
            renderTime = 0
        }
    }

    private fun reportWatchStat() {
        // For example, startTime 1000 and renderTime 1800 give 800; a zero time, or a renderTime
        // not after startTime, gives 0.
        val duration = if (startTime > 0 && renderTime>0 && renderTime > startTime) renderTime - startTime else 0

        // "0" means a frame rendered and "1" means none did.
        val errorString = if (this.rendered) "0" else "1"

        // Only these four sources report; any other From value sends no stat.
        when (watcherState.from) {
            From.NORMAL,From.CHANGE_CODE_RATE -> {
                var isFast = "/0";
                // The fast suffix is "/1" only when the state provider returns 24, and "/0"
                // otherwise, including when there is no provider.
                if (getStateProvider()?.getState() == 24) isFast = "/1"
                VoiceStatReporter.reportCdnLoadFrom(errorString, isFast, duration)
            }
            From.EXT_LIST_PREVIEW,From.EXT_PREVIEW ->{
                VoiceStatReporter.reportExtCdnLoad(errorString, duration);
            }
        }
    }

    /**
     * Runs on the main thread 8000 ms after loading starts unless cancelled first. It reports the
     * stat and the TIMEOUT failure but leaves watcherState.state unchanged.
     */
    private val timeOutTask = Runnable {
        // 播放超时
        HiidoStatis.reportAppMonitorReturnCode("live/streamselect", timeOut, "6")
        getFailCallback()?.onWatchFailCallback(watcherState, WatchFail.TIMEOUT, "timeout watch cdn")
    }

    /**
     * Called on the first frame, on player error, on status 1, on release and on destroy, and
     * before each new stream starts.
     */
    private fun cancelTimeout() {
        YYTaskExecutor.removeRunnableFromMainThread(timeOutTask)
    }
}
