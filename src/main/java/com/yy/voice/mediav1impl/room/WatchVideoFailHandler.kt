/*
 * Handles a failed video watch for WatchVideoController. It disables local video, asks
 * watchHandler for a fallback stream, marks the controller as failed and runs any pending task
 * once. When the fallback succeeds, it reports the change and notifies the watch-state listener on
 * the main thread.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.callback.ICommonCallback
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.OnWatchVideoFailCallback
import com.yy.hiyo.voice.base.mediav1.protocal.WatchFail

class WatchVideoFailHandler(private val controller : WatchVideoController): OnWatchVideoFailCallback {


    override fun onWatchFailCallback(state: StateContainer, reason: WatchFail, msg: String?) {
        controller.voiceStream?.setLocalVideoEnabled(false)
        controller.watchHandler.onWatchFail(state, reason, msg, object : ICommonCallback<StreamInfo> {
            override fun onSuccess(info: StreamInfo?, vararg ext: Any?) {
                notifyWatchSuccess(info, *ext)
            }

            // A failed fallback is ignored.
            override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
            }
        })
        controller.watchFailed = true
        // Runs after watchFailed is set, so the pending work sees the failed state. It is then
        // nulled so it runs only once.
        controller.pendingRunnable?.run()
        controller.pendingRunnable = null
    }

    private fun notifyWatchSuccess(info: StreamInfo?, vararg ext: Any?) {
        controller.codeRateCallback?.codeRadeChangeInfo("thunder观看")
        YYTaskExecutor.postToMainThread {
            controller.watchStateListener?.onAudienceWatch(false, -3)
        }
    }
}
