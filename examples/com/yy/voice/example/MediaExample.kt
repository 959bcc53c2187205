package com.yy.voice.example

import android.widget.FrameLayout
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.framework.core.Environment
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.VideoSdkSoInitCallback
import com.yy.hiyo.voice.base.roomvoice.IRoomLifeCycleCallback
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.roomvoice.RoomManagerController
import com.yy.voice.yyvoicemanager.VoiceExecutor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import tv.athena.core.axis.Axis
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformService
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.component.videoeffect.VideoEffectService

/**
 * Loads the module as the app would, on Robolectric as the Android host: `mvn -B test -Pexample`.
 * Asserts nothing; it prints what the module did.
 */
@RunWith(RobolectricTestRunner::class)
class MediaExample {

    /**
     * Drains pending work in three rounds. Each round waits up to 5 s for a marker posted to
     * VoiceExecutor, so everything queued there before it has run. It then runs the main looper's
     * pending tasks. Repeating lets work that one side posts to the other also run.
     */
    private fun settle() {
        repeat(3) {
            val done = CountDownLatch(1)
            VoiceExecutor.post { done.countDown() }
            done.await(5, TimeUnit.SECONDS)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun run() {
        // What the app hands the module: context, a logged-in uid, its services and an Environment.
        val app = RuntimeEnvironment.getApplication()
        // Set before any module object is built, because createRoom reads
        // RuntimeContext.sApplicationContext.
        RuntimeContext.sApplicationContext = app
        AccountUtil.uid = 100L
        val platform = LivePlatformService()
        // This instance is kept so the run can later reach its managers' watch listeners and
        // players.
        Axis.register(ILivePlatformService::class.java, platform)
        Axis.register(IVideoEffectService::class.java, VideoEffectService())
        ServiceManagerProxy.register(IVideoPlayService::class.java, object : IVideoPlayService {
            override val videoCacheDir = app.cacheDir.path
            // Reports the player SDK as ready at once, on the calling thread.
            override fun initVideoPlaySdk(callback: VideoSdkSoInitCallback) = callback.initComplete(true)
        })
        val environment = Environment()

        // A media room of a channel; the official strategy opens the owner's (uid 7) stream into a view.
        val room = MediaInterface(RoomManagerController(environment)).createRoom("channel-1", WatchLiveStrategyFactory.Type.Official)
        val view = FrameLayout(app)
        // Set before updateWatchUid so this handler hears the open notice for uid 7.
        room.strategy.onStreamOpen = { uid, close ->
            println("strategy: open uid $uid, close $close")
            if (!close) room.watchVideoController.startWatchVideo(uid.toLong(), "", view, null, null)
        }
        room.strategy.updateWatchUid(7L)
        // Settled before the listener is read, so the line registration has run by then.
        room.streamManager.listenLineInfo("")
        settle()
        // Takes the listener of the most recently created manager.
        val listener = platform.managers.last().watch.lineStreamListener!!
        // Recommends a single line for channel-1 that carries uid 7 at definition "hd".
        listener.recommendHandler!!(listOf(LineStreamInfo("channel-1", listOf(7L), "hd")))
        settle()
        println("streams: " + room.streamManager.getStreamHolder().streams)
        println("watch state: " + room.watcherManager.getCurrentWatchingLive())
        // The player's first frame, delivered through the handler the module gave the player.
        platform.managers.last().watch.players[view]!!.eventHandler!!.onVideoPlay(null, 640, 360, 0)
        settle()
        println("after first frame: " + room.watcherManager.getCurrentWatchingLive())

        // Voice rooms: join two, leave one.
        val rooms = RoomManagerController(environment)
        // joinRoom returns the slot that leaveRoom later takes.
        val slotA = rooms.joinRoom("session-A", 1, IRoomLifeCycleCallback { state, scene -> println("room A: state $state (scene $scene)") })
        rooms.joinRoom("session-B", 8, IRoomLifeCycleCallback { state, scene -> println("room B: state $state (scene $scene)") })
        rooms.leaveRoom(slotA, 1)
        settle()
    }
}
