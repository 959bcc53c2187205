/*
 * Adapts a no-argument lambda to Runnable; run just invokes the lambda.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

/**
 * 执行调用的可执行块
 *
 */
class DeferredAction(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
