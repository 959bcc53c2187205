/*
 * Detects a continuous playback stall and reports it through the current stream's IntCallback.
 * Status 3 posts a delayed task on the main thread that reports 2. Status 4 arriving before that
 * delay ends removes the task and reports 0. onStart does the same cancel-and-report-0 while
 * resetting state.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.RadioLiveConfig
import com.yy.appbase.unifyconfig.config.RadioLiveConfigData
import com.yy.base.taskexecutor.YYTaskExecutor

/**
 * 卡顿检测器
 *
 */
class CartonChecker : VoiceEventListener {
    /**
     * Computed once, on first use: the configured stall duration in milliseconds. It falls back to
     * RadioLiveConfigData.DEFAULT when the config is missing or is not a RadioLiveConfig.
     */
    private val cartonCheckDelay by lazy {
        UnifyConfig.getConfigData(BssCode.RADIO_LIVE_CONFIG)?.let {
            (it as? RadioLiveConfig)?.data
        }?.simpleCartonContinuousMillis ?: RadioLiveConfigData.DEFAULT.simpleCartonContinuousMillis
    }

    /**
     * 0 after onStart, 2 once status 3 has posted the check, and 1 after status 4 has cancelled
     * it.
     */
    private var state: Int = 0
    private var controller: IntCallback? = null
    // 卡顿持续超过配置时长后回调
    private val cartonCheckTask: Runnable = Runnable {
        controller?.onValue(2)
    }

    override fun onStreamChanged(stream: VoiceStream?) {
        // A null stream clears the controller.
        controller = stream
    }

    override fun onPlayStatusChanged(status: Int, reason: Int) {
        // state lets each branch act only on a change, so repeated events of one status neither
        // repost the check nor report again.
        if (status == 3 && state != 2) {
            YYTaskExecutor.postToMainThread(cartonCheckTask, cartonCheckDelay.toLong())
            state = 2
        } else if (status == 4 && state != 1) {
            YYTaskExecutor.removeRunnableFromMainThread(cartonCheckTask)
            controller?.onValue(0)
            state = 1
        }
    }

    override fun onStart() {
        YYTaskExecutor.removeRunnableFromMainThread(cartonCheckTask)
        controller?.onValue(0)
        state = 0
    }

    companion object
}
