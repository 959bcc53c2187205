// Stand-in for the app's log-and-toast helper (com.yy.appbase.util, not available): writes the messages to the log under its tag.
package com.yy.appbase.util

import com.yy.base.logger.MLog

class LogToast(private val tag: String) {
    fun logInfoToast(msg: String) = MLog.info(tag, msg)
    fun logErrorToast(msg: String) = MLog.error(tag, msg)
}
