/*
 * Tests how a room's stream manager turns line recommendations, CDN status changes and remote
 * video events into stream lists and listener callbacks. listeningRoom creates a room and attaches
 * a listener that writes "+TYPE[uids]" on arrival, "-TYPE[uids]" on leave and "none TYPE" when a
 * type runs empty. It then calls listenLineInfo and flushes, so the line listener exists before a
 * test feeds it. Tests push input through the line listener and thunder listeners of the newest
 * platform manager and check the events and the holder's uids. Every room is destroyed after each
 * test.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.mediav1.bean.*
import com.yy.hiyo.voice.base.mediav1.bean.StreamType.STREAM_TYPE_CDN_AV as CDN
import com.yy.hiyo.voice.base.mediav1.bean.StreamType.STREAM_TYPE_THUNDER_VIDEO as TH
import com.yy.hiyo.voice.base.mediav1.callback.IStreamStatusListener
import com.yy.voice.*
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.yyvoicemanager.yyvoicesdk.*
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.LivePlatformService
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class VoiceRoomStreamManagerTest {
    /**
     * Reassigned by every listeningRoom call, so manager and lines always point at the most recent
     * setUpHost result.
     */
    private lateinit var platform: LivePlatformService
    /**
     * Collects events across all calls in a test, so tests clear it when only the later steps
     * matter.
     */
    private val events = mutableListOf<String>()
    /**
     * Kept so destroyRooms can destroy every room a test created, including a second room made in
     * the same test.
     */
    private val rooms = mutableListOf<MediaRoom>()
    /**
     * a and c share the rate "hd" but carry different uids (7 and 9), while b has uid 8 at "sd".
     * Streams report these Long uids as strings.
     */
    private val a = LineStreamInfo("cid1", listOf(7L), "hd")
    private val b = LineStreamInfo("cid1", listOf(8L), "sd")
    private val c = LineStreamInfo("cid1", listOf(9L), "hd")

    private fun listeningRoom(cid: String = "cid1"): MediaRoom {
        platform = setUpHost()
        val room = MediaInterface(DefaultController(Environment())).createRoom(cid, WatchLiveStrategyFactory.Type.Personal)
        rooms.add(room)
        room.streamManager.addStreamListener(object : IStreamStatusListener {
            override fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
                events.add("+$type${added.map { it.uid }}")
            }
            override fun onStreamLeave(holder: StreamHolder, leaved: List<StreamInfo>, type: StreamType) {
                events.add("-$type${leaved.map { it.uid }}")
            }
            override fun onNoStream(holder: StreamHolder, type: StreamType) {
                events.add("none $type")
            }
        })
        // The flush lets the posted registration run, so the lines getter below finds a non-null
        // lineStreamListener.
        room.streamManager.listenLineInfo("info")
        flush()
        return room
    }

    /**
     * This is a getter, so it is evaluated on each access and follows the platform that the latest
     * listeningRoom set up.
     */
    private val manager get() = platform.managers.last()
    private val lines get() = manager.watch.lineStreamListener!!
    /**
     * stop = false reports a remote video as present and true reports it stopped. The event goes
     * to every registered thunder listener.
     */
    private fun remoteVideo(uid: String, stop: Boolean) =
        manager.broadcast.thunderListeners.forEach { it.onRemoteVideoStopped(uid, stop) }
    private fun uids(room: MediaRoom) = room.streamManager.getStreamHolder().streams.map { it.uid }

    @After
    fun destroyRooms() {
        rooms.forEach { it.onDestroy() }
        flush()
    }

    @Test
    fun recommendedLinesBecomeCdnStreams() {
        val room = listeningRoom()
        lines.recommendHandler!!(listOf(a))
        val stream = room.streamManager.getStreamHolder().streams.single() as CdnStreamInfo
        assertEquals("7", stream.uid)
        assertEquals(listOf("+$CDN[7]"), events)
    }

    @Test
    fun listensOncePerCycleUntilForcedRefresh() {
        val room = listeningRoom()
        val first = lines
        room.streamManager.listenLineInfo("again")
        flush()
        assertSame(first, lines)
        assertEquals("info", manager.broadcasts["cid1"]!!.first)
        room.streamManager.forceRefreshLineInfo()
        flush()
        assertNotSame(first, lines)
        assertEquals("", manager.broadcasts["cid1"]!!.first)
    }

    @Test
    fun removedLinesGoFirstAndOwnListIsIgnored() {
        val room = listeningRoom()
        lines.recommendHandler!!(listOf(a, b))
        events.clear()
        lines.recommendHandler!!(listOf(b, c))
        assertEquals(listOf("-$CDN[7]", "+$CDN[9]"), events)
        lines.recommendHandler!!(listOf(LineStreamInfo("cid1", listOf(100L), "hd"), a))
        assertEquals(2, events.size)
        assertEquals(listOf("8", "9"), uids(room))
    }

    @Test
    fun cdnEndOnceWaitChecksAndThunderVideoComesAndGoes() {
        val room = listeningRoom()
        lines.recommendHandler!!(listOf(a))
        listOf("5", "5", "6").forEach { remoteVideo(it, false) }
        events.clear()
        repeat(2) { lines.cdnStatusHandler!!(AudienceCDNStatus.END) }
        assertEquals(listOf("none $CDN"), events)
        assertEquals(listOf("5", "6"), uids(room))
        lines.cdnStatusHandler!!(AudienceCDNStatus.WAIT)
        assertEquals(CdnStatus.CDN_CHECKING, room.streamManager.getStreamHolder().cdnStatus)
        events.clear()
        remoteVideo("5", true)
        remoteVideo("6", true)
        assertEquals(listOf("-$TH[5]", "-$TH[6]", "none $TH"), events)
    }

    @Test
    fun cachedThunderUidIsAddedOnce() {
        val room = listeningRoom()
        val stream = object : VoiceStream {
            override val lastTimestamp: Long? = 55L
            override fun registerCallback(callback: ErrorCallback, rawDataCallback: Boolean) {}
            override fun registerCallback(callback: ErrorCallback) {}
            override fun getChannelId() = "cid1"
            override fun getUid() = "100"
        }
        repeat(2) { room.setWatchLiveCallback(stream) }
        assertEquals(listOf("+$TH[55]"), events)
    }

    @Test
    fun silenceFor10sReportsCode4AndDestroyStopsAll() {
        HiidoStatis.returnCodes.clear()
        val gone = listeningRoom("cid0")
        val goneManager = manager
        gone.onDestroy()
        flush()
        assertTrue(goneManager.broadcast.thunderListeners.none { it is RemoteStreamListener })
        assertTrue(goneManager.unregisterCallbacks.containsKey("cid0") && goneManager.broadcasts.isEmpty())
        goneManager.watch.lineStreamListener!!.recommendHandler!!(listOf(a))
        assertTrue(uids(gone).isEmpty())

        // The second room gets no streams at all. The test then polls every 100 ms, for up to 12
        // s, for the return code the test name ties to 10 s of silence.
        listeningRoom("cid2")
        val timeout = HiidoStatis.ReturnCode("live/streamselect", 10000L, "4")
        val end = System.currentTimeMillis() + 12000
        while (timeout !in HiidoStatis.returnCodes && System.currentTimeMillis() < end) Thread.sleep(100)
        assertTrue(timeout in HiidoStatis.returnCodes)
    }
}
