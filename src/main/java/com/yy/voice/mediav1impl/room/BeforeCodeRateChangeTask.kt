/*
 * Adapts OnNoMatchCodeRateCallback to Runnable: run only calls beforeChangeCodeRate, so the call
 * can be queued.
 */
package com.yy.voice.mediav1impl.room

import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback

class BeforeCodeRateChangeTask(private val callback: OnNoMatchCodeRateCallback) : Runnable {

    override fun run() {
        callback.beforeChangeCodeRate()
    }
}
