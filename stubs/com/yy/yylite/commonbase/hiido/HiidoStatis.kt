// Stand-in for the app's stats reporter (com.yy.yylite.commonbase.hiido, not available): sends
// nothing, keeps every report in public lists so it can be read back.
package com.yy.yylite.commonbase.hiido

import com.yy.hiidostatis.api.StatisContent
import java.util.concurrent.CopyOnWriteArrayList

object HiidoStatis {
    /** One app-monitor report: the URI, the elapsed time in ms and the return code. */
    data class ReturnCode(val uri: String, val time: Long, val code: String)

    @JvmField val contents = CopyOnWriteArrayList<StatisContent>()
    @JvmField val returnCodes = CopyOnWriteArrayList<ReturnCode>()
    @JvmField val events = CopyOnWriteArrayList<HiidoEvent>()

    @JvmStatic fun reportContent(content: StatisContent) { contents.add(content) }
    @JvmStatic fun reportAppMonitorReturnCode(uri: String, time: Long, code: String) { returnCodes.add(ReturnCode(uri, time, code)) }
    @JvmStatic fun reportEvent(event: HiidoEvent) { events.add(event) }
}
