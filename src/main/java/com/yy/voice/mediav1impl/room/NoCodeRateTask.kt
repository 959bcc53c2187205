/*
 * Adapts OnNoMatchCodeRateCallback to Runnable: run only calls onNoCodeRate, so the call can be
 * queued.
 */
package com.yy.voice.mediav1impl.room

import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback

class NoCodeRateTask(private val callback: OnNoMatchCodeRateCallback) : Runnable {
    override fun run() {
        callback.onNoCodeRate()
    }
}
