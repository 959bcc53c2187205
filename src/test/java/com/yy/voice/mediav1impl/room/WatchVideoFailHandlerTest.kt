/*
 * Checks the fallback from a failed CDN playback to Thunder video. startCdnWatch installs a voice
 * stream that logs setLocalVideoEnabled, registers the line listener and recommends an "hd" line
 * for uid 7. It then starts watching uid 7 into a FrameLayout with callbacks that log into events.
 * It returns the player event handler bound to that view, so tests can inject a player error
 * directly. The watch-state callback also logs whether it ran on the main looper.
 */
package com.yy.voice.mediav1impl.room

import android.os.Looper
import android.widget.FrameLayout
import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.channelvoice.OnWatchStateListener
import com.yy.hiyo.voice.base.mediav1.bean.ThunderVideoStreamInfo
import com.yy.voice.flush
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.setUpHost
import com.yy.voice.yyvoicemanager.yyvoicesdk.ErrorCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.player.AbsMediaPlayerEventHandler

@RunWith(RobolectricTestRunner::class)
class WatchVideoFailHandlerTest {

    /**
     * A thread-safe list, so callbacks that are logged during flush or from other code paths can
     * be added while the test reads it.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val room = setUpHost().let {
        MediaInterface(DefaultController(Environment())).createRoom("cid1", WatchLiveStrategyFactory.Type.Official)
    }
    private val view = FrameLayout(RuntimeEnvironment.getApplication())

    private fun startCdnWatch(): AbsMediaPlayerEventHandler {
        room.setWatchLiveCallback(object : VoiceStream {
            override fun getUid() = "100"
            override fun getChannelId() = "cid1"
            override fun registerCallback(callback: ErrorCallback, rawDataCallback: Boolean) {}
            override fun registerCallback(callback: ErrorCallback) {}
            override fun setLocalVideoEnabled(enabled: Boolean) { events.add("local $enabled") }
        })
        room.streamManager.listenLineInfo("info")
        flush()
        // The only line recommended is "hd", so a later change to "sd" has no matching CDN line.
        room.streamManager.liveRoomManager.watch.lineStreamListener!!.recommendHandler!!(listOf(LineStreamInfo("cid1", listOf(7L), "hd")))
        room.watchVideoController.startWatchVideo(7, "", view, object : OnNoMatchCodeRateCallback {
            override fun onNoCodeRate() { events.add("noCodeRate") }
            override fun beforeChangeCodeRate() {}
            override fun codeRadeChangeInfo(info: String) { events.add(info) }
        }, object : OnWatchStateListener {
            override fun onAudienceWatch(watching: Boolean, code: Int) {
                events.add("watch $watching $code main:${Looper.myLooper() == Looper.getMainLooper()}")
            }
            override fun onVideoStart(sid: String, uid: Long) {}
            override fun onVideoPlay(uid: String, width: Int, height: Int) {}
            override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {}
            override fun onVideoEnd(uid: String, anchorUid: Long) {}
            override fun onError(code: Int, msg: String) {}
        })
        flush()
        // getValue throws if no player was bound to this view, so this fails early when
        // startWatchVideo did not reach the player.
        return room.streamManager.liveRoomManager.watch.players.getValue(view).eventHandler!!
    }

    @Test
    fun cdnFailureFallsBackToThunder() {
        val player = startCdnWatch()
        room.watchVideoController.changeCodeRate("sd")
        player.onPlayerError(null, 1, 2)
        assertEquals(listOf("local false", "thunder观看"), events)
        flush()
        val watching = room.watcherManager.getCurrentWatchingLive().watchingStream
        assertTrue(watching is ThunderVideoStreamInfo && watching.uid == "7")
        assertTrue(room.watchVideoController.watchFailed)
        assertEquals(listOf("local false", "thunder观看", "watch false -3 main:true", "noCodeRate"), events)
        room.watchVideoController.onVideoPlay(watching!!)
        flush()
        assertEquals(1, events.count { it == "noCodeRate" })
    }

    @Test
    fun failureAfterLiveManagerDestroyedDoesNotFallBack() {
        val player = startCdnWatch()
        room.watcherManager.onDestroy()
        player.onPlayerError(null, 1, 2)
        flush()
        assertEquals(emptyList<String>(), events)
    }
}
