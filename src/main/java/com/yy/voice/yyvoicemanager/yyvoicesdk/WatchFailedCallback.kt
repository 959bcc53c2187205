/*
 * Carries one watch failure as a code and a reason; LinkedAnchorWatcher turns it into a state
 * reset and an onError(-2).
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface WatchFailedCallback {
    fun onWatchLiveFailed(code: Int, reason: String)
}
