package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import tv.athena.live.api.wath.bean.LineStreamInfo

/**
 * Logs the line streams that leave on the audience side; a line that is gone surfaces as a player
 * error, where the watcher switches lines.
 */
internal object AudienceLineStreamLeaveHandler : (List<LineStreamInfo>) -> Unit {
    /**
     * Logging is gated on the log level, and the list is not kept.
     */
    override fun invoke(lineStreams: List<LineStreamInfo>) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("AudientLiveWatcher", "onAudienceLineStreamLeave list:$lineStreams")
        }
    }
}
