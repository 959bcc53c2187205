/*
 * A Runnable that hides the given view group and removes all its children; a null group does
 * nothing.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls

import android.view.ViewGroup
import com.yy.appbase.extensions.setGoneRight

class ViewClearRunnable(private val group : ViewGroup?): Runnable {

    override fun run() {
        group?.setGoneRight()
        group?.removeAllViews()
    }
}
