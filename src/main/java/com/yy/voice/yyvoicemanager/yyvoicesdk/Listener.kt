/*
 * Single-method callback that LiveWatcher.setStateCallback takes to receive watch-state
 * notifications.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface Listener {

    fun notifyEvent()
}
