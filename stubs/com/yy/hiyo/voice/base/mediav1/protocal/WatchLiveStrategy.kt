// Stand-in for the app's live-watch strategy base (com.yy.hiyo.voice.base.mediav1.protocal, not
// available). Listens to a room's stream changes and keeps the uid being watched (and the stream
// picked for it); it tells the host, through onStreamOpen, when that uid's stream should be opened
// (close = false) or closed (close = true). Subclasses decide when to open; this base closes the
// watched uid when its last stream leaves or the room has no stream of a type left.
package com.yy.hiyo.voice.base.mediav1.protocal

import android.view.ViewGroup
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.callback.IStreamStatusListener

abstract class WatchLiveStrategy(val room: IMediaRoom) : IStreamStatusListener {

    protected val TAG: String = javaClass.simpleName

    /** Uid being watched; 0 when none. */
    @Volatile
    var mWatchUid: Long = 0L
        protected set

    /** The stream the host chose for the watched uid, preferred by matches; cleared when it leaves. */
    @Volatile
    var mStreamSelected: StreamInfo? = null

    /** The host's listener for open/close notices: (uid, close). */
    @Volatile
    var onStreamOpen: ((uid: String, close: Boolean) -> Unit)? = null

    protected fun notifyStreamOpen(uid: String, close: Boolean) {
        onStreamOpen?.invoke(uid, close)
    }

    open fun updateWatchUid(uid: Long) {
        if (uid != mWatchUid) mStreamSelected = null
        mWatchUid = uid
    }

    /**
     * Watches uid's stream at codeRate in container and returns the stream watched, or null; the
     * base only records the uid, subclasses pick and watch the stream.
     */
    open fun startWatchVideo(
        uid: Long,
        codeRate: String,
        container: ViewGroup,
        callback: OnNoMatchCodeRateCallback?,
        waitForTimeout: Boolean
    ): StreamInfo? {
        mWatchUid = uid
        return null
    }

    override fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
    }

    override fun onStreamLeave(holder: StreamHolder, leaved: List<StreamInfo>, type: StreamType) {
        mStreamSelected?.let { if (leaved.contains(it)) mStreamSelected = null }
        val uid = mWatchUid.toString()
        if (mWatchUid > 0 && leaved.any { it.uid == uid } && holder.streams.none { it.uid == uid }) {
            notifyStreamOpen(uid, true)
        }
    }

    override fun onNoStream(holder: StreamHolder, type: StreamType) {
        val uid = mWatchUid.toString()
        if (mWatchUid > 0 && holder.streams.none { it.uid == uid }) {
            notifyStreamOpen(uid, true)
        }
    }

    /** Forgets the watched uid, so later stream changes notify nothing. */
    open fun stop() {
        mWatchUid = 0L
        mStreamSelected = null
    }
}
