/*
 * A Runnable that reports its fixed watching flag to an optional OnWatchStateListener; with a null
 * listener, running it does nothing.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.hiyo.voice.base.channelvoice.OnWatchStateListener

/**
 * 观众观看任务
 *
 */
class AudienceWatchTask(private val listener: OnWatchStateListener?, private val watching: Boolean) : Runnable {
    override fun run() {
        listener?.onAudienceWatch(watching, 0)
    }
}
