/*
 * Forwards media player events to the shared watcher and its videoListener, and switches lines
 * when playback fails. Video play marks the watch as started, enables playback and cancels the
 * start timer. A player error in state 2 with a view either restarts the watch on another line or
 * reports failure. Play-status events feed the monitor, the mute state and, on the main thread,
 * the watcher's event and uid listeners. Audio, volume and spectrum data pass straight to the
 * videoListener. isChangingRate, set on a switch, decides whether the next play status 1 reports a
 * mute.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.voice.yyvoicemanager.VoiceStatReporter
import com.yy.yylite.commonbase.hiido.HiidoStatis
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import java.nio.ByteBuffer
import java.util.ArrayList

internal class AudienceMediaPlayerEventHandler(
    private val watcher: AudienceLiveWatcher,
    private val callback: OnNoMatchCodeRateCallback?
) : AbsMediaPlayerEventHandler() {

    override fun onATHRecMixVideoInfo(
        player: IAthLiveMediaPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ArrayList<ATHMixLayoutVideoInfo>
    ) {
        super.onATHRecMixVideoInfo(player, width, height, scaleType, infos)
        watcher.onMixVideoInfo(player, width, height, scaleType, infos)
    }

    override fun onRecvMediaExtraInfo(
        player: IAthLiveMediaPlayer?,
        uid: String?,
        data: ByteBuffer?,
        dataLen: Int
    ) {
        super.onRecvMediaExtraInfo(player, uid, data, dataLen)
        watcher.videoListener?.onRawData(uid, data, dataLen)
        watcher.onMediaExtraInfo(player, uid, data, dataLen)
    }

    override fun onATHRecMixFrameContentType(
        player: IAthLiveMediaPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ArrayList<ATHLiveMixVideoInfo>
    ) {
        super.onATHRecMixFrameContentType(player, width, height, scaleType, infos)
        watcher.onMixFrameContentType(player, width, height, scaleType, infos)
    }

    override fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, w: Int, h: Int) {
        super.onVideoSizeChanged(player, w, h)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onVideoSizeChanged player:${player}, w:${w}, h:${h}")
        }
        // The size is reported for the watcher's uid, with rotation always 0.
        watcher.videoListener?.onVideoSizeChanged(watcher.uid.toString(), w, h, 0)
    }

    override fun onVideoPlay(player: IAthLiveMediaPlayer?, w: Int, h: Int, el: Int) {
        super.onVideoPlay(player, w, h, el)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onVideoPlay player:${player}, w:${w}, h:${h}, el:${el}")
        }
        watcher.videoListener?.onVideoStateChanged(watcher.uid.toString(), w, h, el, true)
        watcher.onVideoPlayInternal(player, w, h, el)
        // This is set before play status 1 can arrive, so that status then goes on to the mute
        // check instead of returning early.
        watcher.videoStarted = true
        watcher.videoListener?.setPlaybackEnabled(true)
        VoiceStatReporter.reportCdnLoad("0")
        // Playing cancels the start timer; an error in state 2 cancels it as well.
        watcher.cancelStartTimer()
    }

    override fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int) {
        super.onPlayerError(player, what, extra)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "on play error state:" +
                    watcher.state + ", v:" +
                    watcher.currentView + ", mIsChangingRate:" +
                    watcher.isChangingRate + ", " + "mEnableAutoChangeCdnWhenFail: " +
                    watcher.enableAutoChangeCdnWhenFail
            )
        }

        //如果是没开始或者不是在视频播放中就不用管了
        if (watcher.state != 2 || watcher.currentView == null) {
            return
        }

        // From here each path either starts another line or reports failure, so the start timer is
        // not left running.
        watcher.cancelStartTimer()

        if (watcher.enableAutoChangeCdnWhenFail) {
            //切流
            var singleDefWillTake: LineStreamInfo? = null
            // The current definition is marked failed first, so the scan below skips it; with no
            // current line an empty definition is added.
            watcher.failedStreamDefinitions.add(watcher.currentLineInfo?.streamDefinition ?: "")
            synchronized(watcher.lock) {
                // The scan keeps the last qualifying line, not the first. Example: lines A hd, B
                // sd and C ld, current A, failed {hd}: B and C qualify and C is taken.
                for (info in watcher.lineStreamInfos) {
                    if (!watcher.isCurrentStream(info) &&
                        watcher.currentLineInfo?.streamDefinition != info.streamDefinition
                    ) {
                        // A definition stays skipped on later errors for as long as it stays in
                        // the failed set.
                        if (!watcher.failedStreamDefinitions.contains(
                                info.streamDefinition
                            )
                        ) {
                            singleDefWillTake = info
                        }
                    }
                }
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                    TAG,
                    "exception watch!!!,test change, willTakeCdnInfo:" +
                        singleDefWillTake + ","
                )
            }

            if (singleDefWillTake != null) {
                // The flag is set before the new start, so the next play status 1 clears it
                // without reporting a mute.
                watcher.isChangingRate = true
                // The view was checked for null above, at the start of this handler.
                watcher.startWatchLive(
                    singleDefWillTake!!,
                    watcher.currentView!!,
                    callback
                )
            } else {
                // With no line left, the failure is reported, also when the line switched to
                // failed before it played, and the switch flag is cleared.
                watcher.watchFailedCallback?.onWatchLiveFailed(
                    -4,
                    "all fail flow!!"
                )
                watcher.isChangingRate = false
            }
        } else {
            // With automatic switching off, any error in state 2 ends the watch with -4.
            watcher.watchFailedCallback?.onWatchLiveFailed(
                -4,
                "all fail flow2!!"
            )
        }
    }

    override fun onPlayStatus(player: IAthLiveMediaPlayer?, status: Int, reason: Int) {
        super.onPlayStatus(player, status, reason)
        watcher.onPlayStatusChanged(player, status, reason)

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "player:${player}, status:${status}, reason:${reason}, mIsChangingRate:${watcher.isChangingRate}"
            )
        }

        // Statuses 4 and above are reported with an elapsed time of zero.
        if (status >= 4) {
            HiidoStatis.reportAppMonitorReturnCode("live/playstatus", 0L, status.toString())
        }

        when (status) {
            1 -> {
                // The first status 1 only marks the watch as started and returns; a status 1 after
                // that goes on below.
                if (!watcher.videoStarted) {
                    watcher.videoStarted = true
                    return
                }

                // A status 1 that doesn't come from a line switch reports the watcher's uid as
                // muted.
                if (!watcher.isChangingRate) {
                    watcher.videoListener?.onAudioMuteChanged(
                        watcher.uid.toString(),
                        true
                    )
                }
                // Cleared after each later status 1, so only one status 1 after a switch is kept
                // from reporting a mute.
                watcher.isChangingRate = false
            }

            3, 4 -> {
                // Statuses 3 and 4 reach the listeners on the main thread. Status 3 also passes
                // the stream room id to the uid listener.
                YYTaskExecutor.postToMainThread {
                    watcher.eventListener.onPlayStatusChanged(status, reason)
                    when (status) {
                        3 -> {
                            watcher.uidListener?.onUidChanged(watcher.streamRoomId)
                        }
                    }
                }
            }
        }
    }

    override fun onAudioPlayData(
        player: IAthLiveMediaPlayer?,
        data: ByteArray?,
        cpt: Long,
        pts: Long,
        duration: Long
    ) {
        // The uid is the current line's first joinUid, or 0 when there is no line or no joinUids;
        // it is read again for each frame.
        val onlyAudioStreamUid: Long = watcher.currentLineInfo?.run {
            joinUids?.firstOrNull() ?: 0L
        } ?: 0L

        watcher.videoListener?.pushAudioFrame(
            data,
            cpt,
            pts,
            onlyAudioStreamUid,
            duration
        )
    }

    override fun onPlayVolumeIndication(
        player: IAthLiveMediaPlayer?,
        speakers: ArrayList<out ProxyAudioVolumeInfo>?,
        totalVolume: Int
    ) {
        super.onPlayVolumeIndication(player, speakers, totalVolume)
        watcher.videoListener?.onAudioVolumeIndication(player, speakers, totalVolume)
    }

    override fun onAudioPlaySpectrumData(player: IAthLiveMediaPlayer?, data: ByteArray?) {
        super.onAudioPlaySpectrumData(player, data)
        watcher.videoListener?.pushData(data)
    }

    override fun onAudioRenderPcmData(
        player: IAthLiveMediaPlayer?,
        data: ByteArray?,
        dataSize: Int,
        duration: Long,
        sampleRate: Int,
        channel: Int
    ) {
        super.onAudioRenderPcmData(
            player,
            data,
            dataSize,
            duration,
            sampleRate,
            channel
        )
        watcher.videoListener?.pushVideoFrame(
            data,
            dataSize,
            duration,
            sampleRate,
            channel
        )
    }

    companion object {
        private const val TAG = "AudientLiveWatcher"
    }
}
