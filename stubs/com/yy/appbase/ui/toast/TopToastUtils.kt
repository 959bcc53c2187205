// Stand-in for the app's top toast (com.yy.appbase.ui.toast, not available): keeps each toast asked for, for the host to show or read.
package com.yy.appbase.ui.toast

object TopToastUtils {
    /** One request: [bgColor] and [flag] are null for error toasts. */
    class Toast(val text: String?, val duration: Int, val bgColor: Int?, val flag: Boolean?, val error: Boolean)

    @JvmField val shown = mutableListOf<Toast>()

    @JvmStatic fun showToast(text: String?, duration: Int, bgColor: Int, flag: Boolean) {
        synchronized(shown) { shown.add(Toast(text, duration, bgColor, flag, false)) }
    }

    @JvmStatic fun showErrorToast(text: String?, duration: Int) {
        synchronized(shown) { shown.add(Toast(text, duration, null, null, true)) }
    }
}
