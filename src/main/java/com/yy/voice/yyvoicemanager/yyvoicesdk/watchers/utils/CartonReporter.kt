/*
 * Collects CDN stall intervals for one session and reports them through HiidoStatis. startCarton
 * resets state and records the session start. Each beginItem/endItem pair times one stall, which
 * endItem reports at once and keeps in a list. flush sends one summary of the kept items and
 * clears the session. An endItem with no prior beginItem does nothing, and a second beginItem
 * discards the open one.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

import com.yy.hiidostatis.api.StatisContent
import com.yy.yylite.commonbase.hiido.HiidoStatis

class CartonReporter  {
    private var currentItem: CdnCarton? = null
    private val cartonItems = mutableListOf<CdnCarton>()
    /**
     * Wall-clock start of the session, used by reportList for the whole-session duration; flush
     * does not reset it.
     */
    private var startTime: Long = 0L

    private var pluginId: String? = null
    private var cid: String? = null

    fun startCarton(cid: String, pluginId: String) {
        this.currentItem = null
        this.cartonItems.clear()
        this.pluginId = pluginId
        this.cid = cid
        this.startTime = System.currentTimeMillis()
    }

    fun beginItem(reason: String, codeRate: String) {
        this.currentItem = CdnCarton(System.currentTimeMillis(), codeRate, reason)
    }

    fun endItem() {
        currentItem?.let {
            it.endTs = System.currentTimeMillis()
            reportItem(it)
            cartonItems.add(it)
        }
        currentItem = null
    }

    fun flush() {
        // No summary is sent when no stall finished, but the state is still cleared.
        if (cartonItems.isNotEmpty()) {
            reportList()
        }
        currentItem = null
        cid = null
        pluginId = null
        cartonItems.clear()
    }

    private fun reportItem(item: CdnCarton) {
        val startTs = item.startTs
        val endTs = item.endTs
        val duration = endTs - startTs
        val statisContent = StatisContent()
        statisContent.put("act", "hagoperf")
        statisContent.put("perftype", "cdn_carton_item")
        statisContent.put("ifield", duration)
        statisContent.put("sfield", item.reason)
        statisContent.put("sfieldtwo", this.cid ?: "")
        statisContent.put("sfieldthree", this.pluginId ?: "")
        statisContent.put("sfieldfour", item.codeRate)
        HiidoStatis.reportContent(statisContent)
        // Stalls of 5000 ms or more also go to the app monitor with the duration as the value,
        // e.g. a 6200 ms stall.
        if (duration >= 5000L) {
            // 大于5秒卡顿
            HiidoStatis.reportAppMonitorReturnCode("channel/cdnCarton", duration, "0")
        }
    }

    private fun reportList() {
        val now = System.currentTimeMillis()
        var curFrozenSize = 0
        var curFrozenDuration = 0L
        // Covers the whole session since startCarton, e.g. stalls of 1000, 2000 and 500 ms in a 60
        // s session report 3, 3500 and 60000.
        val totalFrozenDuration = now - startTime
        for (item in cartonItems) {
            curFrozenSize++
            curFrozenDuration += item.endTs - item.startTs
        }

        val statisContent = StatisContent()
        statisContent.put("act", "hagoperf")
        statisContent.put("perftype", "cdn_carton_list")
        statisContent.put("ifield", curFrozenSize)
        statisContent.put("ifieldtwo", curFrozenDuration)
        statisContent.put("ifieldthree", totalFrozenDuration)
        statisContent.put("sfield", this.cid ?: "")
        statisContent.put("sfieldfour", this.pluginId ?: "")
        HiidoStatis.reportContent(statisContent)
    }
}
