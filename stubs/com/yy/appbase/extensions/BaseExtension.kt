// Stand-in for the app's base extensions (com.yy.appbase.extensions, not available): log tag, main-thread
// posting, list logging and visibility helpers.
package com.yy.appbase.extensions

import android.os.Handler
import android.os.Looper
import android.view.View
import com.yy.base.logger.MLog

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** The receiver's simple class name (the binary name's last part for anonymous classes). */
val Any.TAG: String
    get() = javaClass.simpleName.ifEmpty { javaClass.name.substringAfterLast('.') }

/** Runs [task] later on the main thread. */
fun onUi(task: () -> Unit) {
    mainHandler.post(task)
}

/** The list as text, e.g. "[1, 2]". */
fun List<*>.getList(): String = joinToString(prefix = "[", postfix = "]")

fun logList(tag: String, msg: String, list: List<*>) {
    MLog.info(tag, msg + list.getList())
}

fun View.setGoneRight() {
    if (visibility != View.GONE) visibility = View.GONE
}

fun View.setVisibleRight() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}
