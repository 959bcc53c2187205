// Stand-in for the app's status-bar helper (com.yy.framework.core.ui, not available): the host
// sets whether windows draw under a translucent status bar; the height is read from resources.
package com.yy.framework.core.ui

import android.content.Context

object StatusBarManager {
    @JvmField var translucent = false

    @JvmStatic fun isTranslucent() = translucent

    @JvmStatic fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
