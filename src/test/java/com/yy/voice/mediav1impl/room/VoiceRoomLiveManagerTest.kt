/*
 * Drives a Personal room's watcher manager through CDN and thunder streams on the fake platform.
 * room() records what reaches the app: stream state from the VoiceStream callback, and play, size
 * and failure events together with whether they arrived on the main thread. fromSdk raises SDK
 * events on the voice thread, and ShadowLooper time is advanced to reach the timeouts. HiidoStatis
 * return codes show which reports each watch sent.
 */
package com.yy.voice.mediav1impl.room

import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.mediav1.bean.*
import com.yy.hiyo.voice.base.mediav1.protocal.*
import com.yy.voice.*
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.yyvoicemanager.VoiceExecutor
import com.yy.voice.yyvoicemanager.yyvoicesdk.*
import com.yy.yylite.commonbase.hiido.HiidoStatis
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper
import tv.athena.live.api.LivePlatformService
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class VoiceRoomLiveManagerTest {
    private lateinit var platform: LivePlatformService
    private val heard = mutableListOf<String>()
    private val cdn = CdnStreamInfo(StreamType.STREAM_TYPE_CDN_AV, "7", LineStreamInfo("cid1", listOf(7L), "hd"), "hd")
    private val context get() = RuntimeEnvironment.getApplication()

    private fun room(): MediaRoom {
        platform = setUpHost()
        // Cleared so that reports counts only this room's reports.
        HiidoStatis.returnCodes.clear()
        val room = MediaInterface(DefaultController(Environment())).createRoom("cid1", WatchLiveStrategyFactory.Type.Personal)
        room.setWatchLiveCallback(object : VoiceStream {
            override fun registerCallback(callback: ErrorCallback, rawDataCallback: Boolean) {}
            override fun registerCallback(callback: ErrorCallback) {}
            override fun getChannelId() = "cid1"
            override fun getUid() = "100"
            override fun onVideoStateChanged(uid: String, playState: Int, viewCount: Int, reason: Int, muteAudio: Boolean) {
                heard.add("state $uid $playState $viewCount")
            }
        })
        // True only when called on the main looper's thread.
        val ui = { Thread.currentThread() == Looper.getMainLooper().thread }
        with(room.watcherManager) {
            videoPlayListeners.add(OnVideoPlayListener { heard.add("play ${it.uid} ${ui()}") })
            videoSizeChangeListeners.add(OnVideoSizeChangeListener { uid, w, h, _ -> heard.add("size $uid $w $h ${ui()}") })
            mWatchVideoFailCallback.add(OnWatchVideoFailCallback { _, reason, _ -> heard.add("fail $reason ${ui()}") })
        }
        return room
    }

    private fun player(view: ViewGroup) = platform.managers.last().watch.players[view]!!
    /**
     * Raises the event on the voice thread rather than the main thread, then flushes so that any
     * hand-off to the UI has run.
     */
    private fun fromSdk(event: () -> Unit) {
        VoiceExecutor.post(event)
        flush()
    }
    private fun reports(uri: String) = HiidoStatis.returnCodes.filter { it.uri.startsWith(uri) }

    @Test
    fun cdnStreamLoadsThenPlaysOnFirstFrame() {
        val room = room()
        val live = room.watcherManager
        val view = FrameLayout(context)
        live.watchLive(cdn, view, From.NORMAL)
        flush()
        val state = live.getCurrentWatchingLive()
        assertEquals(State.LOADING, state.state)
        val handler = player(view).eventHandler!!
        fromSdk {
            handler.onVideoPlay(player(view), 640, 360, 20)
            handler.onVideoSizeChanged(player(view), 720, 1280)
        }
        assertEquals(State.PLAYING, state.state)
        // The stream callback gets uid 7 with 640 and 360, and the play and size listeners run on
        // the main thread.
        assertEquals(listOf("state 7 640 360", "play 7 true", "size 7 720 1280 true"), heard)
        // Nine more seconds pass with nothing heard, so no timeout follows a first frame.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        assertEquals(3, heard.size)

        // Watching the same stream into the same view again keeps the player's event handler and
        // fires the play listener once more.
        live.watchLive(cdn, view, From.NORMAL)
        flush()
        assertSame(handler, player(view).eventHandler)
        assertEquals("play 7 true", heard.last())

        live.stopWatchLive("7")
        flush()
        assertEquals(WatchComponentApi.CdnStopType.NORMAL, player(view).stopType)
        assertNull(state.watchingView)
        room.onDestroy()
        flush()
        // The room sends one cdnLoad report, although the stream was watched twice.
        assertEquals(1, reports("channel/cdnLoad").size)
    }

    @Test
    fun cdnTimeoutAndPlayerErrorReachTheAppOnUi() {
        val live = room().watcherManager
        live.watchLive(cdn, FrameLayout(context), From.NORMAL)
        flush()
        // With no frame within 8 seconds, the watch fails with TIMEOUT on the main thread and
        // reports code 6 under live/streamselect.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        flush()
        assertEquals(listOf("fail TIMEOUT true"), heard)
        assertEquals("6", reports("live/streamselect").single().code)

        heard.clear()
        val room = room()
        val view = FrameLayout(context)
        room.watcherManager.watchLive(cdn, view, From.NORMAL)
        flush()
        fromSdk { player(view).eventHandler!!.onPlayerError(player(view), 1, 2) }
        // After a player error the later timeout stays silent: only PLAY_ERROR is heard, and the
        // room marks a CDN play failure.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        assertEquals(listOf("fail PLAY_ERROR true"), heard)
        assertTrue(room.roomData.cdnHasPlayFail)
    }

    @Test
    fun thunderStreamJoinsUidAndPlaysOnItsFrame() {
        val room = room()
        val live = room.watcherManager
        val view = ThunderPlayerView(context)
        val rtc = platform.managers.last().broadcast
        // Snapshot of the thunder listeners before watching, used to check that stopping removes
        // what watching added.
        val idle = rtc.thunderListeners.toList()
        live.watchLive(ThunderVideoStreamInfo(StreamType.STREAM_TYPE_THUNDER_VIDEO, "9"), view, From.NORMAL)
        flush()
        assertSame(view, rtc.remoteCanvas!!.view)
        assertEquals("9", rtc.remoteCanvas!!.uid)
        val state = live.getCurrentWatchingLive()
        // A frame from uid 8 leaves the state loading. Only uid 9, the watched uid, makes it
        // playing.
        rtc.thunderListeners.forEach { it.onRemoteVideoPlay("8", 320, 240, 5) }
        assertEquals(State.LOADING, state.state)
        rtc.thunderListeners.forEach { it.onRemoteVideoPlay("9", 320, 240, 5) }
        assertEquals(State.PLAYING, state.state)
        assertEquals(listOf("state 9 320 240"), heard)

        live.stopWatchLive("9")
        flush()
        assertEquals(State.END, state.state)
        // Stopping ends the state and leaves the listener list as it was before the watch.
        assertEquals(idle, rtc.thunderListeners.toList())
        room.onDestroy()
        flush()
        // The thunder watch sends one broadcastWatchLive report, with code 0.
        assertEquals(listOf("0"), reports("channel/broadcastWatchLive").map { it.code })
    }
}
