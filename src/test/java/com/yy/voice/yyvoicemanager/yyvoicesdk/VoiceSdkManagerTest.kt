/*
 * Checks VoiceSdkManager's camera preview and listener wiring. The first startPreview creates a
 * new engine manager; each call sends a join notification and previews into the given view. Every
 * preview callback is told exactly once when the preview starts, and the login listener is
 * registered only once. A login change to uid 0 drops the manager, and the live callback and
 * watch-state listener set on the manager reach the multi-video watcher.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.widget.FrameLayout
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.live.LiveCallback
import com.yy.appbase.notify.NotificationIdDef
import com.yy.framework.core.*
import com.yy.hiyo.voice.base.bean.VideoEffect
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.channelvoice.OnWatchStateListener
import com.yy.voice.flush
import com.yy.voice.setUpHost
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.core.axis.Axis
import tv.athena.live.component.videoeffect.*

@RunWith(RobolectricTestRunner::class)
class VoiceSdkManagerTest {
    private val events = mutableListOf<String>()
    private fun previewCallback(name: String) = object : ICameraPreviewCallback {
        override fun startPreview() { events += name }
        override fun onPreviewBack(width: Int, height: Int, data: ByteArray?, dataLength: Int) {}
    }

    @Test
    fun cameraPreviewStartsOnANewEngineAndTellsEveryCallbackOnce() {
        val platform = setUpHost()
        // Counts TRY_JOIN_MEDIA_CHANNEL notifications sent by each startPreview.
        NotificationCenter.getGlobalInstance().register(NotificationIdDef.TRY_JOIN_MEDIA_CHANNEL, object : INotify {
            override fun notify(notification: Notification) { events += "join" }
        })
        val effects = (Axis.getService(IVideoEffectService::class.java) as VideoEffectService).effects
        val sdk = VoiceSdkManager(RuntimeEnvironment.getApplication())
        // Effects are applied before any engine exists; the effect count after preview is checked
        // below.
        sdk.applyEffect(VideoEffect(beauty5EffectPath = "b5"))
        val view = FrameLayout(RuntimeEnvironment.getApplication())
        sdk.startPreview(view, true, previewCallback("a"))
        flush()
        val login = sdk.notifyListener
        sdk.startPreview(view, true, previewCallback("b"))
        flush()

        val api = platform.managers.last().broadcast
        assertSame(platform.managers.last(), sdk.manager)
        // The second startPreview reuses the same login listener object.
        assertSame(login, sdk.notifyListener)
        assertTrue(api.previewing && api.localCanvas!!.view === view)
        // The effect service holds three effects after both previews.
        assertEquals(3, effects.size)
        assertEquals(listOf("join", "join"), events)
        repeat(2) { api.thunderListeners.forEach { it.onStartPreview() } }
        // Repeated onStartPreview events reach each of the two callbacks exactly once, in
        // registration order.
        assertEquals(listOf("join", "join", "a", "b"), events)

        AccountUtil.uid = 0
        // A login change to uid 0 releases the manager.
        NotificationCenter.getGlobalInstance().notify(Notification(NotificationDef.N_LOGIN_ACCOUNT_CHANGED))
        assertNull(sdk.manager)
    }

    @Test
    fun liveCallbacksAndWatchStateReachTheCurrentListeners() {
        setUpHost()
        val sdk = VoiceSdkManager(RuntimeEnvironment.getApplication())
        sdk.liveCallback = object : LiveCallback {
            override fun onVideoStart(anchorId: Long, width: Int, height: Int, isCdn: Boolean) { events += "start $anchorId" }
            override fun onVideoStreamOpen(anchorId: Long) {}
        }
        // The live callback set on the manager is reachable through the multi-video watcher's own
        // liveCallback.
        sdk.multiVideoWatcher.liveCallback!!.onVideoStart(3L, 1, 1, true)
        sdk.watchStateListener = object : OnWatchStateListener {
            override fun onAudienceWatch(watching: Boolean, code: Int) { events += "watch $watching $code" }
            override fun onVideoStart(sid: String, uid: Long) {}
            override fun onVideoPlay(uid: String, width: Int, height: Int) {}
            override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {}
            override fun onVideoEnd(uid: String, anchorUid: Long) {}
            override fun onError(code: Int, msg: String) {}
        }
        // stopMultiVideo reports not watching with code 0 to the current watch-state listener
        // after flush.
        sdk.stopMultiVideo()
        flush()
        assertEquals(listOf("start 3", "watch false 0"), events)
    }
}
