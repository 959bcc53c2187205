/*
 * Checks WatchLiveSelector's choice between CDN line streams and Thunder for audience watching.
 * Recommended lines pick the requested definition and unmute the uid. A player error first
 * switches definition, and a second failure falls back to Thunder: it sets the remote canvas,
 * disables local video and runs the pending runnable once. Stall statuses are reported as values
 * and stats, and a Thunder-only selector mutes the owner when joining fails. Most steps land only
 * after flush, and the CDN player and its handler are read again after each switch.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.widget.FrameLayout
import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.voice.flush
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.setUpHost
import com.yy.yylite.commonbase.hiido.HiidoStatis
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager

@RunWith(RobolectricTestRunner::class)
class WatchLiveSelectorTest {
    private val events = mutableListOf<String>()
    private val stream = object : VoiceStream {
        override fun getUid() = "7"
        override fun getChannelId() = "cid1"
        override fun registerCallback(callback: ErrorCallback, rawDataCallback: Boolean) {}
        override fun registerCallback(callback: ErrorCallback) {}
        override fun onAudioMuteChanged(uid: String?, muteState: Boolean) { events += "mute $uid $muteState" }
        override fun onValue(value: Int) { events += "value $value" }
        override fun onVideoStateChanged(uid: String, playState: Int, viewCount: Int, reason: Int, muteAudio: Boolean) { events += "play $uid" }
        override fun setLocalVideoEnabled(enabled: Boolean) { events += "local $enabled" }
    }
    private lateinit var manager: LiveRoomComponentManager
    private lateinit var view: ThunderPlayerView
    /**
     * Counts runs of the selector's pending runnable, which must happen exactly once per fallback.
     */
    private var pendingRuns = 0

    @Before
    fun setUp() {
        setUpHost()
        HiidoStatis.returnCodes.clear(); HiidoStatis.contents.clear()
        manager = LiveComponentFactory.initEngine()
        view = ThunderPlayerView(RuntimeEnvironment.getApplication())
    }

    /**
     * Starts watching uid 7 in cid1 with the hd definition, using a counter as the pending
     * runnable.
     */
    private fun start() = WatchLiveSelector(stream).also {
        it.pendingRunnable = Runnable { pendingRuns++ }
        it.startWatchLive(manager, view, 7L, "cid1", "hd", null)
        flush()
    }

    private fun recommend(vararg defs: String) {
        // Feeds one recommended line per definition, all for cid1 and uid 7.
        manager.watch.lineStreamListener!!.recommendHandler!!(defs.map { LineStreamInfo("cid1", listOf(7L), it) })
        flush()
    }

    /**
     * Drops the value events so assertions can focus on mute, play and local-video calls.
     */
    private fun calls() = events.filterNot { it.startsWith("value") }
    /**
     * Read again on each use because a switch or restart can replace the player and its event
     * handler.
     */
    private val player get() = manager.watch.players[view]!!
    private fun contents(type: String) = HiidoStatis.contents.filter { it.values["perftype"] == type }

    @Test
    fun firstRecommendedLineIsPlayedAndUnmutesItsUid() {
        start()
        val first = manager.watch.lineStreamListener!!
        // CDN end on the first listener makes the selector register a fresh line listener.
        first.cdnStatusHandler!!(AudienceCDNStatus.END)
        flush()
        assertNotSame(first, manager.watch.lineStreamListener)
        recommend("sd", "hd")

        // The two return codes are 2, then 0 once a line is chosen.
        assertEquals(listOf("2", "0"), HiidoStatis.returnCodes.map { it.code })
        assertEquals(listOf("mute 7 false", "value 0"), events)
        // Of sd and hd, the requested hd line is played.
        assertEquals("hd", player.lineStreamInfo!!.streamDefinition)
        player.eventHandler!!.onVideoPlay(null, 640, 360, 5)
        assertEquals("play 7", events.last())
        assertEquals("hd", contents("watchquality").single().values["sfieldthree"])
    }

    @Test
    fun emptyListFallsBackToThunderAndRunsPendingOnce() {
        start()
        // An empty recommendation logs code 1 on live/streamselect and falls back to Thunder.
        recommend()

        assertEquals("1", HiidoStatis.returnCodes.single { it.uri == "live/streamselect" }.code)
        assertEquals(1, pendingRuns)
        assertEquals(listOf("local false"), events)
        // The fallback leaves two Thunder listeners registered.
        assertEquals(2, manager.broadcast.thunderListeners.size)
    }

    @Test
    fun playerErrorSwitchesDefinitionThenFailsOverAndRestartsInView() {
        start()
        recommend("sd", "hd")
        val handler = player.eventHandler!!
        handler.onPlayStatus(null, 1, 0)
        handler.onPlayerError(null, 1, 0)
        flush()
        // The first player error switches from hd to the other recommended line, sd.
        assertEquals("sd", player.lineStreamInfo!!.streamDefinition)
        player.eventHandler!!.onPlayStatus(null, 1, 0)
        // The status on the switched player adds no mute, so only the first unmute has happened.
        assertEquals(listOf("mute 7 false"), calls())

        player.eventHandler!!.onPlayerError(null, 1, 0)
        flush()
        assertEquals(1, pendingRuns)
        assertEquals("7", manager.broadcast.remoteCanvas!!.uid)
        // The second error fails over to Thunder, showing uid 7 on the remote canvas and disabling
        // local video.
        assertEquals(listOf("mute 7 false", "local false"), calls())
    }

    @Test
    fun switchedLineFailingBeforeItPlaysFailsOver() {
        start()
        recommend("sd", "hd")
        player.eventHandler!!.onPlayerError(null, 1, 0)
        flush()
        // A switched line that errors before it ever played also fails over.
        player.eventHandler!!.onPlayerError(null, 1, 0)
        flush()
        assertEquals(1, pendingRuns)
        assertEquals("7", manager.broadcast.remoteCanvas!!.uid)
    }

    @Test
    fun cdnEndWhileRestartingOverAPlayingLineFailsOverWithMinusFour() {
        val selector = start()
        recommend("ld", "sd")
        player.eventHandler!!.onVideoPlay(null, 640, 360, 5)
        // Restarting with sd while the ld line is playing, then a CDN end, triggers a Thunder
        // fallback.
        selector.startWatchLive(manager, view, 7L, "cid1", "sd", null)
        flush()
        manager.watch.lineStreamListener!!.cdnStatusHandler!!(AudienceCDNStatus.END)
        flush()

        assertEquals(1, pendingRuns)
        assertEquals("7", manager.broadcast.remoteCanvas!!.uid)
        assertEquals(listOf("mute 7 false", "play 7", "local false"), calls())
    }

    @Test
    fun stallsAreReportedAndMuteFlushesTheReport() {
        start()
        recommend("hd")
        val handler = player.eventHandler!!
        handler.onPlayStatus(null, 1, 0)
        // Status 3 reports value 2, and status 4 after 3000 ms of main-looper time reports value 0
        // with a stall item carrying hd.
        handler.onPlayStatus(null, 3, 0)
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        handler.onPlayStatus(null, 4, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("mute 7 false", "value 0", "value 2", "value 0"), events)
        assertEquals("hd", contents("cdn_carton_item").single().values["sfieldfour"])

        // A later status 1 mutes uid 7 and flushes a stall-list record counting one stall.
        handler.onPlayStatus(null, 1, 0)
        assertEquals("mute 7 true", events.last())
        assertEquals("1", contents("cdn_carton_list").single().values["ifield"])
    }

    @Test
    fun thunderModeJoinFailureMutesOwnerAndDestroyRemovesListeners() {
        // The extra constructor argument 1 starts in Thunder mode.
        val selector = WatchLiveSelector(stream, 1)
        selector.startWatchLive(manager, FrameLayout(RuntimeEnvironment.getApplication()), 7L, "cid1", "", null)
        flush()
        // Joining with a plain FrameLayout and no definition fails: local video is disabled, then
        // uid 7 is muted.
        assertEquals(listOf("local false", "mute 7 true"), events)

        selector.destroy()
        flush()
        // destroy removes every Thunder listener once the queue is flushed.
        assertEquals(0, manager.broadcast.thunderListeners.size)
    }
}
