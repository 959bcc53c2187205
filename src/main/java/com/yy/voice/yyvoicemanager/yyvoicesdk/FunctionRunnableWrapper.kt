/*
 * Adapts a Kotlin function to Runnable, so each run call invokes the wrapped function once.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

internal class FunctionRunnableWrapper(private val function: () -> Unit) : Runnable {
    override fun run() {
        function()
    }
}
