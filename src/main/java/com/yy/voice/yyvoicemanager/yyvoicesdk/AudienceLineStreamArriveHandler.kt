package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import tv.athena.live.api.wath.bean.LineStreamInfo

/**
 * Logs the line streams that arrive on the audience side. The watcher takes its lines from the
 * recommendation only, so arrivals change nothing.
 */
internal object AudienceLineStreamArriveHandler : (List<LineStreamInfo>) -> Unit {
    /**
     * Logging is gated on the log level, and the list is not kept.
     */
    override fun invoke(lineStreams: List<LineStreamInfo>) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("AudientLiveWatcher", "onAudienceLineStreamInfoArrive list:$lineStreams")
        }
    }
}
