/*
 * Handles failures to pull a video stream. Every failure is logged as an error and always passed
 * to onUi as a WatchVideoFailNotifier. It reaches the manager's own callback only when the watch
 * state still looks usable.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.extensions.onUi
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.ThunderVideoStreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.OnWatchVideoFailCallback
import com.yy.hiyo.voice.base.mediav1.protocal.WatchFail

/**
 * 拉流不成功转发
 */
internal class WatchVideoFailForwarder(private val manager: VoiceRoomLiveManager) : OnWatchVideoFailCallback {
    override fun onWatchFailCallback(state: StateContainer, reason: WatchFail, msg: String?) {
        // This is read once, so the log and the later check use the same value.
        val destroy = manager.isDestroy()
        MLog.error(manager.TAG, "onWatchFailCallback state：$state, reason:$reason, msg:$msg, destroy:$destroy")
        onUi(WatchVideoFailNotifier(manager, state, reason, msg))
        // The manager callback is skipped if the manager is destroyed, no view is watching, the
        // stream reports itself invalid, or the stream is a ThunderVideoStreamInfo. A null
        // watchingStream does not skip it, because null == false is false.
        if (destroy || state.watchingView == null
            || state.watchingStream?.isValid() == false
            || state.watchingStream is ThunderVideoStreamInfo
        ) return
        manager.mOnWatchVideoFailCallback?.onWatchFailCallback(state, reason, msg)
    }
}
