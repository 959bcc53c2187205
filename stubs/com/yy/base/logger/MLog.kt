// Stand-in for the app's logger (com.yy.base.logger, not available): writes through android.util.Log.
package com.yy.base.logger

import android.util.Log

object MLog {
    /** Lowest android.util.Log priority that is written; settable by the host. */
    @JvmField var level = Log.DEBUG

    @JvmStatic fun isLogLevelBlowInfo() = level <= Log.INFO
    @JvmStatic fun isLogLevelAboveDebug() = level > Log.DEBUG

    @JvmStatic fun verbose(tag: Any?, msg: String?, vararg args: Any?) = write(Log.VERBOSE, tag, msg, args, null)
    @JvmStatic fun debug(tag: Any?, msg: String?, vararg args: Any?) = write(Log.DEBUG, tag, msg, args, null)
    @JvmStatic fun info(tag: Any?, msg: String?, vararg args: Any?) = write(Log.INFO, tag, msg, args, null)
    @JvmStatic fun warn(tag: Any?, msg: String?, vararg args: Any?) = write(Log.WARN, tag, msg, args, null)
    @JvmStatic fun error(tag: Any?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, msg, args, null)
    @JvmStatic fun error(tag: Any?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, msg, emptyArray(), t)
    @JvmStatic fun error(tag: Any?, t: Throwable?) = write(Log.ERROR, tag, t?.message, emptyArray(), t)

    private fun write(priority: Int, tag: Any?, msg: String?, args: Array<out Any?>, t: Throwable?) {
        if (priority < level) return
        var text = msg ?: ""
        if (args.isNotEmpty()) text = try { String.format(text, *args) } catch (e: Exception) { text }
        if (t != null) text += "\n" + Log.getStackTraceString(t)
        Log.println(priority, tagOf(tag), text)
    }

    /** A String tag as is; any other object is tagged by its class name. */
    private fun tagOf(tag: Any?) = when (tag) {
        null -> "MLog"
        is String -> tag
        else -> tag.javaClass.simpleName
    }
}
