/*
 * Watch strategy for a personal room: it announces the watched uid as open as soon as any stream
 * of that uid exists. This happens whether the stream arrives later, in onStreamArrive, or is
 * already held when updateWatchUid runs. startWatchVideo matches the asked code rate first, then
 * any stream of the uid, and starts the result through the room's watcher manager.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import android.view.ViewGroup
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy
import com.yy.voice.mediav1impl.StreamMatcher

/**
 * 个人房：任何流（CDN 或 TH）到达即打开，不等待CDN流
 */
class PersonalWatchLiveStrategy(room: IMediaRoom) : WatchLiveStrategy(room) {

    override fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
        super.onStreamArrive(holder, added, type)
        // Stream uids are strings, so mWatchUid 7 matches a stream with uid "7". Every arrival
        // batch that holds such a stream sends the open again.
        if (added.any { it.uid == mWatchUid.toString() }) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "onStreamArrive find target uid:$mWatchUid's stream, type:$type, notify now")
            }
            notifyStreamOpen(mWatchUid.toString(), false)
        }
    }

    /**
     * As in the official strategy the previous uid is notified first; the new uid is opened at
     * once when it has any stream.
     */
    override fun updateWatchUid(uid: Long) {
        // No close is sent when nothing was watched (0) or when the uid is unchanged.
        if (mWatchUid != 0L && mWatchUid != uid) {
            notifyStreamOpen(mWatchUid.toString(), true)
        }
        super.updateWatchUid(uid)
        // A missing stream manager or holder counts as no streams, so no open is sent.
        val streams = room.streamManager?.streamHolder?.streams ?: emptyList()
        if (streams.any { it.uid == uid.toString() }) {
            notifyStreamOpen(uid.toString(), false)
        }
    }

    /**
     * Without a stream at the asked code rate, any stream of the uid is watched right away.
     */
    override fun startWatchVideo(uid: Long, codeRate: String, container: ViewGroup, callback: OnNoMatchCodeRateCallback?, waitForTimeout: Boolean): StreamInfo? {
        super.startWatchVideo(uid, codeRate, container, callback, waitForTimeout)
        val streams = room.streamManager?.streamHolder?.streams ?: emptyList()
        val info = StreamMatcher.match(codeRate, streams, uid, mStreamSelected)
            ?: StreamMatcher.match(streams = streams, uid = uid)
        if (info != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "startWatchVideo info:$info")
            }
            room.watcherManager?.watchLive(info, container, From.NORMAL)
        } else {
            MLog.error(TAG, "startWatchVideo with no stream!!!!")
        }
        return info
    }
}
