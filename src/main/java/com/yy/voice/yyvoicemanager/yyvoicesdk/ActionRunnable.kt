/*
 * Wraps a no-argument lambda as a Runnable that invokes it when run.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

/**
 * 执行调用的可执行块
 *
 */
class ActionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
