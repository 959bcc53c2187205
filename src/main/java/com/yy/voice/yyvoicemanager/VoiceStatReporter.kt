/*
 * Sends voice-room performance and monitoring events to Hiido statistics. Most methods build a
 * StatisContent tagged act "hagoperf" with a perftype and ifield/sfield values, then pass it to
 * HiidoStatis.reportContent; the cdn and broadcastWatchLive methods use reportAppMonitorReturnCode
 * with a path-like name, a duration and a code instead. Two timings depend on shared state in this
 * object. The first pair is setChannelStartTime then reportFirstRemoteVideoPlay; the second is
 * reportStartLive then reportStartLiveFirstFrame. Each pair must be called in that order for its
 * cost to mean anything.
 */
package com.yy.voice.yyvoicemanager

import com.yy.appbase.extensions.TAG
import com.yy.base.logger.MLog
import com.yy.hiidostatis.api.StatisContent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * @Desc： yy语音房 Hiido 统计
 */
object VoiceStatReporter {

    /**
     * Set only by setChannelStartTime and reset to 0 after each first-frame report; if it is still
     * 0 when a first frame arrives, the reported cost is the raw firstRemoteTime.
     */
    private var joinChannelTime = 0L // 加入频道时间

    /**
     * Only meaningful inside reportFirstRemoteVideoPlay, which sets it and clears it again.
     */
    private var firstRemoteVideoTime = 0L // 首帧时间

    /**
     * Wall-clock milliseconds, never reset, so a first-frame report measures from the latest
     * reportStartLive call.
     */
    private var startLiveTime = 0L // 上报开播结果的时间

    fun reportAgoraVoiceStat() {
        reportPerfType("agora_voice_stat_t")
    }

    @Suppress("SameParameterValue")
    private fun reportPerfType(perfType: String) {
        val statisContent = StatisContent()
        statisContent.put("act", "hagoperf")
        statisContent.put("ifield", "1")
        statisContent.put("perftype", perfType)
        HiidoStatis.reportContent(statisContent)
    }

    fun reportJoinRoom(roomId: String?, code: Int) {
        val statisContent = StatisContent()
        statisContent.put("act", "hagoperf")
        statisContent.put("ifield", "1")
        // roomId may be null and is put as is.
        statisContent.put("ifieldtwo", roomId)
        statisContent.put("ifieldthree", code)
        statisContent.put("sfield", "joinroom")
        statisContent.put("perftype", "yy_voice_stat")
        HiidoStatis.reportContent(statisContent)
    }

    fun reportSendMsg(code: Int) {
        val statisContent = StatisContent()
        statisContent.put("act", "hagoperf")
        // Here ifield carries the result code itself, not a fixed value as in the other stat
        // reports.
        statisContent.put("ifield", code)
        statisContent.put("sfield", "sendmsg")
        statisContent.put("perftype", "yy_voice_stat")
        HiidoStatis.reportContent(statisContent)
    }

    fun reportVoiceError(channel: String, code: Int) {
        val statisContent = StatisContent()
        statisContent.put("act", "hagoperf")
        statisContent.put("ifield", "0")
        statisContent.put("ifieldtwo", channel)
        statisContent.put("ifieldthree", code.toString())
        statisContent.put("sfield", "voiceerr")
        statisContent.put("perftype", "yy_voice_stat")
        HiidoStatis.reportContent(statisContent)
    }


    /**
     * startTime is later subtracted from firstRemoteTime, so both must use the same clock and
     * unit.
     */
    fun setChannelStartTime(channel: String, startTime: Long) {
        joinChannelTime = startTime
    }

    fun reportFirstRemoteVideoPlay(channel: String, firstRemoteTime: Long) {
        firstRemoteVideoTime = firstRemoteTime
        // Example: start 1000 and first frame 1350 give a cost of 350.
        val ifield = firstRemoteVideoTime - joinChannelTime
        if (MLog.isLogLevelBlowInfo()) MLog.info(
            TAG,
            "onFirstRemoteVideoPlay cost:$ifield"
        )
        // Both times are cleared, so each reported delay needs a fresh setChannelStartTime before
        // it.
        joinChannelTime = 0L
        firstRemoteVideoTime = 0L

        val yyContent = StatisContent()
        yyContent.put("act", "hagoperf")
        yyContent.put("ifield", ifield.toString())
        yyContent.put("ifieldtwo", channel)
        yyContent.put("perftype", "watchLiveFF")
        HiidoStatis.reportContent(yyContent)
    }

    fun reportStartLive(channel: String?, startLiveCode: Int?) {
        startLiveTime = System.currentTimeMillis()
        val yyContent = StatisContent()
        yyContent.put("act", "hagoperf")
        // A missing start code is reported as "-100".
        yyContent.put("ifield", if (startLiveCode == null) "-100" else startLiveCode.toString())
        yyContent.put("sfield", channel)
        yyContent.put("perftype", "startLiveCode")
        HiidoStatis.reportContent(yyContent)
    }

    fun reportStartLiveFirstFrame(channel: String, elapsed: Int) {
        // Example: reportStartLive at 5000 and first frame sent at 5600 gives a cost of 600, sent
        // next to the caller's own elapsed value.
        val cost = System.currentTimeMillis() - startLiveTime
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG, "onStartLiveFirstFrameSent, chaannel:$channel," +
                    " ffCosr:$cost, elapsed:$elapsed"
            )
        }

        val yyContent = StatisContent()
        yyContent.put("act", "hagoperf")
        yyContent.put("ifield", cost.toString())
        yyContent.put("ifieldtwo", elapsed.toString())
        yyContent.put("sfield", channel)
        yyContent.put("perftype", "startLiveFFSent")
        HiidoStatis.reportContent(yyContent)
    }

    fun reportBroadcastWatchLive(code: String) {
        // No duration is known here, so 0 is sent as the time.
        HiidoStatis.reportAppMonitorReturnCode("channel/broadcastWatchLive", 0L, code)
    }

    /**
     * from is appended directly to the name, so from "A" reports under
     * "channel/broadcastWatchLiveA".
     */
    fun reportBroadcastWatchLiveFrom(code: String, from: String, useTime: Long) {
        HiidoStatis.reportAppMonitorReturnCode(
            "channel/broadcastWatchLive$from",
            useTime,
            code
        )
    }

    fun reportWatchQuality(codeRate: String, usedQuality: String, availableHighestQuality: String) {
        val yyContent = StatisContent()
        yyContent.put("act", "hagoperf")
        yyContent.put("perftype", "watchquality")
        yyContent.put("sfield", codeRate)
        yyContent.put("sfieldtwo", usedQuality)
        yyContent.put("sfieldthree", availableHighestQuality)
        HiidoStatis.reportContent(yyContent)
    }


    fun reportCdnLoad(code: String) {
        HiidoStatis.reportAppMonitorReturnCode("channel/cdnLoad", 0L, code)
    }

    /**
     * Same naming as reportBroadcastWatchLiveFrom: from is appended to "channel/cdnLoad".
     */
    fun reportCdnLoadFrom(code: String, from: String, useTime: Long) {
        HiidoStatis.reportAppMonitorReturnCode(
            "channel/cdnLoad$from",
            useTime,
            code
        )
    }

    /**
     * Logs the code and time before reporting them under a fixed name.
     */
    fun reportExtCdnLoad(code: String, useTime: Long) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onExtCdnLoadSuccess code:$code, ts:$useTime")
        }
        HiidoStatis.reportAppMonitorReturnCode(
            "channel/cdnExtLoad",
            useTime,
            code
        )
    }

}
