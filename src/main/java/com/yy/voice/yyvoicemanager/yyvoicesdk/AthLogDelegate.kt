/*
 * Routes the live SDK's ILogDelegate calls into MLog, prefixing every tag with "AthLog" so these
 * lines can be filtered apart. Each level maps to the matching MLog level, and info lines are
 * written only when MLog.isLogLevelBlowInfo() returns true.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import tv.athena.live.api.ILogDelegate

class AthLogDelegate : ILogDelegate {

    override fun v(tag: String?, msg: String?) {
        MLog.verbose("AthLog$tag", msg)
    }

    override fun d(tag: String?, msg: String?) {
        MLog.debug("AthLog$tag", msg)
    }

    /**
     * The throwable is not passed to MLog.debug here; it only shows up through its toString inside
     * the message text.
     */
    override fun d(tag: String?, msg: String?, t: Throwable?) {
        MLog.debug("AthLog$tag", "msg:$msg, t:$t")
    }

    override fun i(tag: String?, msg: String?) {
        if (MLog.isLogLevelBlowInfo())
            MLog.info("AthLog$tag", msg)
    }

    override fun w(tag: String?, msg: String?) {
        MLog.warn("AthLog$tag", msg)
    }

    override fun e(tag: String?, msg: String?, t: Throwable?) {
        MLog.error("AthLog$tag", msg, t)
    }

    override fun e(tag: String?, format: String?) {
        MLog.error("AthLog$tag", "format:$format")
    }

    companion object
}
