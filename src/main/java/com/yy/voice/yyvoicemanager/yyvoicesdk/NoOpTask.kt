/*
 * A singleton Runnable whose run does nothing, for places that need a Runnable but no work.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

/**
 * 空指令
 *
 */
object NoOpTask : Runnable {
    override fun run() {
    }
}
