/*
 * Checks the perf and return-code records that VoiceStatReporter writes through HiidoStatis. It
 * covers first-frame costs measured from a stored start time, the reset after a cost is used, the
 * start-live code, and the suffix added to monitor URIs.
 */
package com.yy.voice.yyvoicemanager

import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceStatReporterTest {
    /**
     * Reads the field map of the most recent content record.
     */
    private fun last() = HiidoStatis.contents.last().values

    @Before
    fun clear() = HiidoStatis.returnCodes.clear()

    @Test
    fun firstRemoteFrameCostAgainstStartTimeThenReset() {
        VoiceStatReporter.setChannelStartTime("c1", 1000L)
        // Cost is 1350 minus the start time of 1000, giving 350.
        VoiceStatReporter.reportFirstRemoteVideoPlay("c1", 1350L)
        assertEquals(mapOf("act" to "hagoperf", "ifield" to "350", "ifieldtwo" to "c1", "perftype" to "watchLiveFF"), last())
        // The start time for c1 was reset after the first report, so the cost equals the raw 1400.
        VoiceStatReporter.reportFirstRemoteVideoPlay("c1", 1400L)
        assertEquals("1400", last()["ifield"])
    }

    @Test
    fun startLiveFirstFrameCostAgainstStartLiveReport() {
        VoiceStatReporter.reportStartLive("c2", null)
        // A null result is recorded as -100 under the startLiveCode type.
        assertEquals(mapOf("act" to "hagoperf", "ifield" to "-100", "sfield" to "c2", "perftype" to "startLiveCode"), last())
        Thread.sleep(20)
        VoiceStatReporter.reportStartLiveFirstFrame("c2", 77)
        // The first-frame cost counts from the reportStartLive call, so the 20 ms sleep sets its
        // lower bound; 5000 ms is headroom for a slow run.
        assertTrue(last()["ifield"]!!.toLong() in 20L..5000L)
        assertEquals(listOf("77", "c2", "startLiveFFSent"), listOf(last()["ifieldtwo"], last()["sfield"], last()["perftype"]))
    }

    @Test
    fun monitorUrisCarryTheFromSuffix() {
        // Each suffix is appended to its base URI, giving broadcastWatchLive_fast and
        // cdnLoad_slow.
        VoiceStatReporter.reportBroadcastWatchLiveFrom("1", "_fast", 30L)
        VoiceStatReporter.reportCdnLoadFrom("2", "_slow", 40L)
        assertEquals(listOf(
            HiidoStatis.ReturnCode("channel/broadcastWatchLive_fast", 30L, "1"),
            HiidoStatis.ReturnCode("channel/cdnLoad_slow", 40L, "2")), HiidoStatis.returnCodes)
    }
}
