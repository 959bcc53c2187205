/*
 * Tests the watch-live strategies the factory builds, plus DefaultWatchLiveStrategy. Each room is
 * created with its line listener registered. Input arrives as CDN line recommendations or thunder
 * video events, and opens counts each onStreamOpen call as (uid, flag); in newUidClosesOldFirst
 * the flag is true for the close of the previous uid. The timed test depends on real sleeps, so it
 * is slow and sensitive to timing.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import android.widget.FrameLayout
import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy
import com.yy.voice.flush
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.room.MediaRoom
import com.yy.voice.setUpHost
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class WatchLiveStrategyTest {

    /**
     * Runs once per test instance, before the helpers below create rooms against that host.
     */
    init { setUpHost() }

    private fun room(type: WatchLiveStrategyFactory.Type) =
        MediaInterface(DefaultController(Environment())).createRoom("cid1", type).also {
            it.streamManager.listenLineInfo("info")
            flush()
        }

    private fun opens(s: WatchLiveStrategy) =
        CopyOnWriteArrayList<Pair<String, Boolean>>().also { l -> s.onStreamOpen = { u, c -> l.add(u to c) } }

    private fun line(uid: Long, rate: String = "hd") = LineStreamInfo("cid1", listOf(uid), rate)
    private fun MediaRoom.manager() = streamManager.liveRoomManager
    private fun MediaRoom.lines(vararg l: LineStreamInfo) = manager().watch.lineStreamListener!!.recommendHandler!!(l.toList())
    /**
     * stop = false marks uid as having thunder video, for every thunder listener of the room's
     * manager.
     */
    private fun MediaRoom.thunder(uid: String) = manager().broadcast.thunderListeners.forEach { it.onRemoteVideoStopped(uid, false) }

    @Test
    fun officialOpensWatchedUidsCdnStreamAtOnce() {
        val r = room(WatchLiveStrategyFactory.Type.Official)
        val opened = opens(r.strategy)
        r.strategy.updateWatchUid(7)
        r.lines(line(6), line(7))
        assertEquals(listOf("7" to false), opened)
    }

    @Test
    fun newUidClosesOldFirst() {
        val r = room(WatchLiveStrategyFactory.Type.Official)
        r.lines(line(7), line(9))
        val opened = opens(r.strategy)
        r.strategy.updateWatchUid(7)
        r.strategy.updateWatchUid(9)
        assertEquals(listOf("7" to false, "7" to true, "9" to false), opened)
    }

    @Test
    fun thunderOnlyRefreshesAndWaitsFiveSecondsUnlessStopped() {
        val (a, b) = List(2) { room(WatchLiveStrategyFactory.Type.Official) }
        val (openA, openB) = listOf(opens(a.strategy), opens(b.strategy))
        for (r in listOf(a, b)) {
            r.strategy.updateWatchUid(8)
            r.thunder("8")
        }
        b.strategy.stop()
        flush()
        assertEquals("", a.manager().broadcasts["cid1"]?.first)
        Thread.sleep(4500)
        assertEquals(emptyList<Any>(), openA)
        Thread.sleep(1500)
        assertEquals(listOf("8" to false), openA)
        assertEquals(emptyList<Any>(), openB)
    }

    @Test
    fun startWatchVideoWatchesStreamOfCodeRate() {
        val r = room(WatchLiveStrategyFactory.Type.Official)
        r.lines(line(7, "hd"), line(7, "sd"))
        val view = FrameLayout(RuntimeEnvironment.getApplication())
        val info = r.strategy.startWatchVideo(7, "sd", view, null, false) as CdnStreamInfo
        flush()
        val state = r.watcherManager.getCurrentWatchingLive()
        assertEquals(Triple(line(7, "sd"), info, From.NORMAL), Triple(info.lineInfo, state.watchingStream, state.from))
        assertEquals(line(7, "sd"), r.manager().watch.players.getValue(view).lineStreamInfo)
        assertNull(r.strategy.startWatchVideo(7, "xx", view, null, false))
    }

    @Test
    fun personalOpensThunderAtOnceDefaultIgnoresStreams() {
        val p = room(WatchLiveStrategyFactory.Type.Personal)
        val opened = opens(p.strategy)
        p.strategy.updateWatchUid(8)
        p.thunder("8")
        assertEquals(listOf("8" to false), opened)

        val d = DefaultWatchLiveStrategy(p).also { it.updateWatchUid(7) }
        val openD = opens(d)
        p.streamManager.addStreamListener(d)
        p.lines(line(7))
        p.manager().watch.lineStreamListener!!.cdnStatusHandler!!(AudienceCDNStatus.END)
        assertEquals(emptyList<Any>(), openD)
    }
}
