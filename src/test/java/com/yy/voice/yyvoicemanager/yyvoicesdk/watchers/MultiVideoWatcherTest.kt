/*
 * Drives VoiceSdkManager.watchMultiVideo against host fakes and checks the layout positions,
 * player binding, status and LiveCallback events it produces. start sets up the host and registers
 * silent profile services. It then starts a preview, takes the room component manager the platform
 * created last, and can mark its CDN status END before watching two mics in a 1000×1000 container.
 * The tests then fire the fake's watch and broadcast callbacks and flush the queued work before
 * checking.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers

import android.widget.FrameLayout
import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.UserInfoModule
import com.yy.appbase.live.LiveCallback
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileCallback
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.hiyo.voice.base.bean.MicInfo
import com.yy.voice.flush
import com.yy.voice.setUpHost
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceSdkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager

@RunWith(RobolectricTestRunner::class)
class MultiVideoWatcherTest {
    /**
     * LiveCallback calls as text, in call order.
     */
    private val events = mutableListOf<String>()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Giving the container a fixed 1000×1000 size makes the expected layout positions exact.
     */
    private val container = FrameLayout(app).apply { layout(0, 0, 1000, 1000) }
    private lateinit var sdk: VoiceSdkManager

    private fun start(cdnEnded: Boolean): LiveRoomComponentManager {
        val platform = setUpHost(100L)
        ServiceManagerProxy.register(IUserInfoService::class.java, object : IUserInfoService {
            override fun getUserInfo(uid: Long, callback: OnProfileListCallback) {}
        })
        KvoModuleManager.register(UserInfoModule::class.java, object : UserInfoModule {
            override fun getUserInfo(uid: Long, callback: OnProfileCallback) {}
        })
        sdk = VoiceSdkManager(app)
        sdk.liveCallback = object : LiveCallback {
            override fun onVideoStart(anchorId: Long, width: Int, height: Int, isCdn: Boolean) { events += "start $anchorId" }
            override fun onVideoStreamOpen(anchorId: Long) { events += "open $anchorId" }
        }
        sdk.startPreview(null, true, null)
        flush()
        // This is the newest manager the platform has made once the preview work is flushed.
        val manager = platform.managers.last()
        // Set before watchMultiVideo so the watcher sees END from the start.
        if (cdnEnded) manager.watch.audienceCDNStatus = AudienceCDNStatus.END
        sdk.watchMultiVideo(container, "cid", 7L, listOf(MicInfo(7, 0), MicInfo(8, 0)), null)
        flush()
        return manager
    }

    @Test
    fun watchesRoomLinesInVideoLayout() {
        val manager = start(cdnEnded = false)
        // The two mics split the height in halves, with string uids and positions 1 and 2.
        assertEquals(
            listOf(VideoPositionWrapper("7", 0, 0, 1000, 500, 1), VideoPositionWrapper("8", 0, 500, 1000, 500, 2)),
            manager.watch.layoutPositions
        )
        assertEquals(7, container.childCount)
        val line = LineStreamInfo("cid", listOf(7L), "sd")
        // A recommended line delivered through the listener is bound to the player of container
        // child 4.
        manager.watch.lineStreamListener!!.recommendHandler!!(listOf(line))
        flush()
        val player = manager.watch.players.getValue(container.getChildAt(4) as FrameLayout)
        assertEquals(line, player.lineStreamInfo)
        // The play event moves the status to 2 and reports a single start for anchor 7.
        player.eventHandler!!.onVideoPlay(player, 720, 1280, 0)
        flush()
        assertEquals(2, sdk.multiVideoWatcher.status)
        assertEquals(listOf("start 7"), events)
    }

    @Test
    fun failedCdnRestartsOnThunderOnlyWhenAudioUnmuted() {
        val manager = start(cdnEnded = true)
        // With the CDN ended, status is 3 straight after start.
        assertEquals(3, sdk.multiVideoWatcher.status)
        // Flushing twice lets work queued during the first flush run too. A stop with true leaves
        // no remote canvas.
        manager.broadcast.thunderListeners.forEach { it.onRemoteVideoStopped("7", true) }
        repeat(2) { flush() }
        assertNull(manager.broadcast.remoteCanvas)
        // A stop with false sets a ThunderPlayerView canvas for uid "7" and reports the stream
        // open once.
        manager.broadcast.thunderListeners.forEach { it.onRemoteVideoStopped("7", false) }
        repeat(2) { flush() }
        val canvas = manager.broadcast.remoteCanvas!!
        assertEquals("7", canvas.uid)
        assertTrue(canvas.view is ThunderPlayerView)
        assertEquals(listOf("open 7"), events)
    }
}
