/*
 * Plays one remote stream through the Thunder video channel inside a given view group, and tracks
 * its progress in the shared watcherState. startWatch registers an event listener, records the
 * stream, view and config, sets LOADING and then joins the channel for the stream's uid; a failed
 * join sets FAIL. The listener acts only on events whose uid matches the watched stream: the first
 * video play sets PLAYING and marks rendering, and size changes are forwarded to the voice SDK.
 * release removes the listener, sets END, clears the stream and updates channel publishing.
 * onDestroy reports one watch statistic per play session, and preload through play is refused.
 */
package com.yy.voice.mediav1impl.watcher

import android.view.ViewGroup
import com.yy.appbase.callback.ICommonCallback
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.hiyo.voice.base.mediav1.bean.State
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.voice.mediav1impl.room.MediaRoomProvider
import com.yy.voice.yyvoicemanager.VoiceStatReporter
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

class SimpleThunderWatcher(
    cid: String,
    manager: LiveRoomComponentManager,
    watchState: StateContainer,
    contact: MediaRoomProvider
) : BaseWatcher(cid, manager, watchState, contact) {

    /**
     * The cid suffix keeps log lines from several watchers apart.
     */
    private val tag = "SimpleThunderWatcher_$cid"

    /**
     * Kept as a field so the same instance passed to addThunderListener in startWatch is the one
     * removed in release.
     */
    private val listener = object : AbscThunderEventListener() {
        override fun onRemoteVideoPlay(uid: String?, width: Int, height: Int, elapsed: Int) {
            super.onRemoteVideoPlay(uid, width, height, elapsed)
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                    tag,
                    "onRemoteVideoPlay cur:" + watcherState.watchingStream + ", uid:" + uid + ", w:" + width + ", h:" + height + ", el:" + elapsed
                )
            }
            //判断watchingStream是不是目标stream
            val watchingStream = watcherState.watchingStream
            // If no stream is watched and uid is null, both sides are null and compare equal;
            // isNotEmpty rules that case out and also makes the later uid!! non-null.
            if (watchingStream?.uid == uid && StringUtils.isNotEmpty(uid)) {
                watcherState.state = State.PLAYING
                markRendered(watcherState)
                // Forwarded only for the matched uid, after the state and render mark are updated.
                getVoiceSdk()?.onVideoStateChanged(uid!!, width, height, elapsed, false)
            }
        }

        override fun onVideoSizeChanged(uid: String?, width: Int, height: Int, rotation: Int) {
            super.onVideoSizeChanged(uid, width, height, rotation)
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                    tag,
                    "onVideoSizeChanged cur:" + watcherState.watchingStream + ", uid:" + uid + ", w:" + width + ", h:" + height + ", r:" + rotation
                )
            }
            val watchingStream = watcherState.watchingStream
            if (watchingStream?.uid == uid && StringUtils.isNotEmpty(uid)) {
                getVoiceSdk()?.onVideoSizeChanged(uid!!, width, height, rotation)
            }
        }
    }

    override fun startWatch(vg: ViewGroup, stream: StreamInfo, config: WatchLiveConfig?) {
        super.startWatch(vg, stream, config)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, "startWatchLive vg:" + vg + ", stream:" + stream + ", config:" + config)
        }
        // The listener is added before the stream is recorded and the channel joined, and the
        // stream is recorded before the join, so any event during the join can be matched against
        // watchingStream.
        LiveRoomVoiceHelper.addThunderListener(manager, listener)
        watchParams = config
        watcherState.watchingStream = stream
        watcherState.watchingView = vg
        watcherState.state = State.LOADING
        LiveRoomVoiceHelper.joinVideoChannel(
            manager,
            vg,
            stream.uid.toLong(),
            "",
            false,
            object : ICommonCallback<Boolean> {
                override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
                    MLog.error(tag, "startSourceWatchLive onFail code:" + errCode + ", msg:" + msg + ", ext:" + ext)
                    // onSuccess changes no state, so the state stays LOADING until
                    // onRemoteVideoPlay reports the watched uid.
                    watcherState.state = State.FAIL
                }

                override fun onSuccess(result: Boolean?, vararg ext: Any?) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(tag, "startSourceWatchLive success:" + result + ", ext:" + ext)
                    }
                }
            }
        )
    }

    override fun release() {
        val watchingStream = watcherState.watchingStream
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(tag, "stopWatchLive stream:" + watchingStream)
        }
        // A watcher with no current stream skips all cleanup, and because watchingStream is
        // cleared below, a second release does nothing.
        watchingStream?.let {
            LiveRoomVoiceHelper.removeThunderListener(manager, listener)
            watcherState.state = State.END
            watcherState.watchingStream = null
            // Without a config, subscribe is passed as false.
            LiveRoomVoiceHelper.updateChannelPublish(manager, it.uid.toLong(), cid, watchParams?.subscribe ?: false)
        }
    }

    /**
     * Debug builds throw so the unsupported call stops at once; release builds only log and
     * return.
     */
    override fun play(stream: StreamInfo, group: ViewGroup?) {
        val message = "thunder not support preload!!! info:$stream"
        MLog.error(tag, message)
        if (RuntimeContext.sIsDebuggable) {
            throw RuntimeException(message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing playing first means a later onDestroy in the same session reports nothing.
        if (playing) {
            playing = false
            // The codes read "0" when a frame was rendered and "1" when none was, then "/1" or
            // "/0" for provider state 24. Example: rendered with state 24 gives "0" and "/1".
            val errorString = if (rendered) "0" else "1"
            val isFast = if (getStateProvider()?.getState() == 24) "/1" else "/0"
            VoiceStatReporter.reportBroadcastWatchLiveFrom(
                errorString,
                isFast,
                if (startTime > 0 && renderTime > 0 && renderTime > startTime) renderTime - startTime else 0
            )
            // Both times are zeroed so the next session cannot reuse old timestamps.
            startTime = 0
            renderTime = 0
        }
    }
}
