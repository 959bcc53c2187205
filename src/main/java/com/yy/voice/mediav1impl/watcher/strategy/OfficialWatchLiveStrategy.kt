/*
 * Decides when to open the watched uid's stream from the stream types that reach the room's stream
 * holder. Arrival callbacks and updateWatchUid both drive a single WaitTimeoutTask whose
 * timeoutUid and pending fields hold the wait state; startWaitTimeout and cancelWaitTimeout
 * schedule and remove it, and run clears it when it finishes. notifyStreamOpen gets false to open
 * a uid, and gets true for the previous uid when the watched uid changes. startWatchVideo matches
 * a stream and hands it to the room's watcher manager, and stop cancels any pending wait.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import android.view.ViewGroup
import android.widget.Toast
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ToastUtils
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.bean.cdnType
import com.yy.hiyo.voice.base.mediav1.bean.thunderType
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy
import com.yy.voice.mediav1impl.StreamMatcher

/**
 * 有CDN流时直接打开；只有TH流时先等待CDN流，超时后重新匹配流
 */
class OfficialWatchLiveStrategy(room: IMediaRoom) : WatchLiveStrategy(room) {

    /**
     * How long a thunder-only uid waits before its streams are matched again.
     */
    private val timeoutMs = 5000L
    /**
     * One reused instance, so starting a new wait replaces any earlier one.
     */
    private val waitTimeoutTask = WaitTimeoutTask()

    override fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
        super.onStreamArrive(holder, added, type)
        // Arrivals for uids other than the watched one are ignored for both types.
        if (type == cdnType) {
            val find = added.find {
                it.uid == mWatchUid.toString()
            }
            if (find != null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "onStreamArrive find target uid:" + mWatchUid + "'s cdn stream, notify now")
                }
                cancelWaitTimeout()
                notifyStreamOpen(mWatchUid.toString(), false)
            }
        } else if (type == thunderType) {
            val find = added.find {
                it.uid == mWatchUid.toString()
            }
            if (find != null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "onStreamArrive find target uid:" + mWatchUid + "'s thunder stream, waiting cdn start")
                }
                // Line info is refreshed first, then the wait of timeoutMs starts for the watched
                // uid.
                room.streamManager?.forceRefreshLineInfo()
                startWaitTimeout(mWatchUid)
            }
        }
    }


    override fun updateWatchUid(uid: Long) {
        // Only a switch between two different uids sends true for the old one; the first set, with
        // mWatchUid 0, or the same uid again skips it.
        if (mWatchUid != 0L && mWatchUid != uid) {
            notifyStreamOpen(mWatchUid.toString(), true)
        }
        super.updateWatchUid(uid)
        //再检查新uid的流状态
        val task: () -> Unit = {
            cancelWaitTimeout()
            var hasCdn = false
            var hasThunder = false
            room.streamManager?.streamHolder?.streams?.let { streams ->
                for (info in streams) {
                    if (info.uid == uid.toString()) {
                        if (info.type == cdnType) {
                            hasCdn = true
                        } else if (info.type == thunderType) {
                            hasThunder = true
                        }
                    }
                }
            }
            if (hasCdn) {
                //CDN流可直接播放
                notifyStreamOpen(uid.toString(), false)
            } else if (hasThunder) {
                //只有TH流, 等待CDN流
                startWaitTimeout(uid)
            } else {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "wait uid:$uid")
                }
            }
        }
        // A wait already running for this same uid is left alone, so repeated calls do not push
        // its timeout out again; a wait for another uid is cancelled by the task.
        if (waitTimeoutTask.pending) {
            if (waitTimeoutTask.timeoutUid == uid) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "uid:$uid is checking wait time out")
                }
            } else {
                task.invoke()
            }
        } else {
            task.invoke()
        }
    }

    private fun startWaitTimeout(uid: Long) {
        // Cancelling first leaves at most one scheduled run of the shared task.
        cancelWaitTimeout()
        waitTimeoutTask.timeoutUid = uid
        waitTimeoutTask.pending = true
        YYTaskExecutor.execute(waitTimeoutTask, timeoutMs)
    }

    private fun cancelWaitTimeout() {
        // Clearing the fields as well makes run return early if it still executes after removal.
        waitTimeoutTask.timeoutUid = 0
        waitTimeoutTask.pending = false
        YYTaskExecutor.removeTask(waitTimeoutTask)
    }

    private fun hasWatchUid(): Boolean {
        // A uid of 0 or below counts as no uid.
        return mWatchUid > 0
    }

    override fun startWatchVideo(uid: Long, codeRate: String, container: ViewGroup, callback: OnNoMatchCodeRateCallback?, waitForTimeout: Boolean): StreamInfo? {
        super.startWatchVideo(uid, codeRate, container, callback, waitForTimeout)
        val streams = room.streamManager?.streamHolder?.streams ?: emptyList()
        // The match uses the requested code rate and mStreamSelected over every stream in the
        // holder, and may return null.
        val info = StreamMatcher.match(codeRate, streams, uid, mStreamSelected)
        if (info != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "startWatchVideo info:" + info)
            }
            room.watcherManager?.watchLive(info, container, From.NORMAL)
            // The toast and the codeRadeChangeInfo callback happen only in debuggable builds.
            if (RuntimeContext.sIsDebuggable) {
                val tip = when(info) {
                    is CdnStreamInfo -> "cdn观看:" + info.codeRate
                    else -> "源流观看"
                }
                ToastUtils.showToast(RuntimeContext.sApplicationContext, tip, Toast.LENGTH_SHORT)
                callback?.codeRadeChangeInfo(tip)
            }
        } else {
            MLog.error(TAG, "startWatchVideo with no stream!!!!")
        }
        // Null means no stream matched and nothing was opened.
        return info
    }

    inner class WaitTimeoutTask : Runnable {
        var timeoutUid = 0L
        var pending = false

        override fun run() {
            // run does nothing when no uid is watched, the wait was cancelled, or timeoutUid was
            // cleared.
            if (!hasWatchUid() || timeoutUid <= 0 || !pending) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "timeoutTask isRightState error!!! checkingUid:$timeoutUid, pending:$pending")
                }
                return
            }
            //重新匹配流
            val streams = room.streamManager?.streamHolder?.streams ?: emptyList()
            // Matched again with the default arguments, so any stream type for the uid can open
            // it.
            val info = StreamMatcher.match(streams = streams, uid = timeoutUid)
            if (info != null) {
                //匹配上,可以直接播放
                notifyStreamOpen(timeoutUid.toString(), false)
                pending = false
                timeoutUid = 0L
            } else {
                // The wait ends without a retry; a later updateWatchUid for the uid checks again.
                MLog.error(TAG, "not match stream!!! uid:$timeoutUid")
                pending = false
                timeoutUid = 0L
            }
        }
    }

    override fun stop() {
        super.stop()
        // Runs after super.stop so no timeout can open a stream once watching has stopped.
        cancelWaitTimeout()
    }
}
