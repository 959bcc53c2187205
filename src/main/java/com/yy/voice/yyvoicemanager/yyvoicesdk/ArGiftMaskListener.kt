/*
 * Forwards completion of an AR gift effect to its owning task, logging the reported path and then
 * posting a success callback with the task's effect file to the main thread.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import tv.athena.live.component.videoeffect.PlayARGiftEffectListener

class ArGiftMaskListener internal constructor(private val owner: PlayArGiftEffectTask) : PlayARGiftEffectListener {
    override fun onComplete(effectPath: String?) {
        if (MLog.isLogLevelBlowInfo()) MLog.info("YYVoiceHandler", "userArGiftMask onComplete effectPath $effectPath")
        // Report the played effect file to the caller on the main thread
        YYTaskExecutor.postToMainThread(Runnable {
            // The listener and effectFile are read only when the runnable runs, so a listener
            // cleared before then gets no callback.
            owner.listener?.onSuccess(owner.effectFile)
        })
    }
}
