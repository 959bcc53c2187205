/*
 * Registers handlers on an audience line-stream listener. Line arrival and leave go to two handler
 * objects. The recommend and CDN-status callbacks read and change the shared watcher. A
 * recommended list is checked against the watcher's stream room and copied into the watcher's line
 * list under its lock; only when the watcher's state is 1 does it then play the recommended line
 * or report failure. The CDN callback acts only on END, and only in state 0 with video open or in
 * state 1. startTime is the base for every elapsed time sent to the monitor.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.os.SystemClock
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.FP
import com.yy.yylite.commonbase.hiido.HiidoStatis
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener

internal class AudienceLineStreamCallback(
    private val watcher: AudienceLiveWatcher,
    private val startTime: Long
) : Function1<AudienceLineStreamInfoListener, Unit> {

    override fun invoke(listener: AudienceLineStreamInfoListener) {
        listener.onAudienceLineStreamInfoArrive(AudienceLineStreamArriveHandler)
        listener.onAudienceLineStreamLeave(AudienceLineStreamLeaveHandler)
        listener.onRecommendLineStream { lineStreams ->
            val elapsed = SystemClock.elapsedRealtime() - startTime
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onRecommendLineStream list:$lineStreams, mCurState:${watcher.state}")
            }

            if (watcher.isDestroyed()) {
                return@onRecommendLineStream
            }

            // An empty list skips the room check and ends in the failure branch below when the
            // state is 1.
            if (!FP.empty(lineStreams)) {
                val lineSid = lineStreams.firstOrNull()?.streamRoomId
                if (lineSid != watcher.streamRoomId) {
                    MLog.error(TAG, "onRecommendLineStream sid not equal!!!")
                    return@onRecommendLineStream
                }
            }

            // The timeout is cancelled before the state check, so any list that gets past the room
            // check cancels it, whatever the state.
            YYTaskExecutor.removeRunnableFromMainThread(watcher.timeoutRunnable)

            var onlyAudioStreamUid: Long = 0

            val empty: Boolean
            // The stored list is replaced even when the state turns out not to be 1; only the play
            // or failure step is skipped then.
            synchronized(watcher.lock) {
                watcher.lineStreamInfos.clear()
                watcher.lineStreamInfos.addAll(lineStreams)
                empty = watcher.lineStreamInfos.isEmpty()

                // Example: a first line with joinUids [123] gives 123; no line, or null or empty
                // joinUids, gives 0, which leads to the failure branch.
                onlyAudioStreamUid = watcher.lineStreamInfos.firstOrNull()?.run {
                    joinUids?.firstOrNull() ?: 0L
                } ?: 0L
            }

            // State moves from 1 to 2 before the branch, so it is also 2 after a failure is
            // reported.
            if (watcher.state == 1) {
                watcher.state = 2
            } else {
                return@onRecommendLineStream
            }
            if (!empty && onlyAudioStreamUid > 0) {
                HiidoStatis.reportAppMonitorReturnCode("live/streamselect", elapsed, "0")
                watcher.videoListener?.onAudioMuteChanged(
                    onlyAudioStreamUid.toString(),
                    false
                )
                watcher.playRecommendedLine()
            } else {
                HiidoStatis.reportAppMonitorReturnCode("live/streamselect", elapsed, "1")
                MLog.error(TAG, "no match line info!!!")
                watcher.watchFailedCallback?.onWatchLiveFailed(
                    -6,
                    "recomment list empty"
                )
            }
        }
        listener.onAudienceCDNStatus { info: AudienceCDNStatus ->
            MLog.info(
                TAG,
                "onAudienceCDNStatus $info, mCur:${watcher.state}, videoOpen:${watcher.videoStatus?.isVideoOpen()}"
            )
            // CDN ended while waiting for line info with video open
            if (watcher.videoStatus?.isVideoOpen() == true && watcher.state == 0 && info == AudienceCDNStatus.END) {
                watcher.state =
                    4
            } else if (watcher.state == 1 && info == AudienceCDNStatus.END) {
                // Return code 2 is reported, then the timeout is cancelled; with no current line
                // the watch restarts, otherwise the watch fails with -4.
                HiidoStatis.reportAppMonitorReturnCode(
                    "live/streamselect",
                    SystemClock.elapsedRealtime() - startTime,
                    "2"
                )
                YYTaskExecutor.removeRunnableFromMainThread(watcher.timeoutRunnable)
                if (watcher.currentLineInfo == null) {
                    watcher.startWatch()
                } else {
                    watcher.watchFailedCallback?.onWatchLiveFailed(
                        -4,
                        "start watching but cdn invoke end error!!"
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "AudientLiveWatcher"
    }
}
