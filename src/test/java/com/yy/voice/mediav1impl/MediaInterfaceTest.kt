/*
 * Drives MediaInterface on the fake platform. A room's strategy reacts to a recommended line by
 * watching video into a view, and a view is put on and taken off the window manager's background
 * layer. Each step is followed by flush because the work passes through the voice thread and the
 * main looper.
 */
package com.yy.voice.mediav1impl

import android.view.View
import android.widget.FrameLayout
import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.mediav1.bean.State
import com.yy.voice.flush
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.setUpHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class MediaInterfaceTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own host, environment and
     * MediaInterface.
     */
    private val platform = setUpHost()
    private val env = Environment()
    private val media = MediaInterface(DefaultController(env))

    @Test
    fun lineListMakesRoomStrategyOpenAndWatchStream() {
        val room = media.createRoom("cid1", WatchLiveStrategyFactory.Type.Official)
        val manager = platform.managers.last()
        val view = FrameLayout(RuntimeEnvironment.getApplication())
        room.strategy.onStreamOpen = { uid, close ->
            if (!close) room.watchVideoController.startWatchVideo(uid.toLong(), "", view, null, null)
        }
        // Uid 7 is the uid that the line below carries.
        room.strategy.updateWatchUid(7)
        room.streamManager.listenLineInfo("info")
        flush()
        val line = LineStreamInfo("cid1", listOf(7L), "hd")
        // Calls the recommend handler as the SDK would, with the one line for uid 7.
        manager.watch.lineStreamListener!!.recommendHandler!!(listOf(line))
        flush()
        val player = manager.watch.players.getValue(view)
        assertEquals(line, player.lineStreamInfo)
        player.eventHandler!!.onVideoPlay(null, 640, 360, 5)
        assertEquals(State.PLAYING, room.watcherManager.getCurrentWatchingLive().state)
    }

    @Test
    fun viewGoesOnAndOffBackgroundLayerAt1x1() {
        val view = View(RuntimeEnvironment.getApplication())
        media.addOrRemoveViewToBackground(view, true)
        flush()
        assertEquals(listOf(view), env.windowManager.extLayerContents)
        // Views on the background layer are sized 1 by 1.
        assertEquals(1 to 1, view.layoutParams.width to view.layoutParams.height)
        media.addOrRemoveViewToBackground(view, false)
        flush()
        assertEquals(emptyList<View>(), env.windowManager.extLayerContents)
    }
}
