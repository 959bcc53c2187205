/*
 * Checks that LinkedAnchorWatcher watches another anchor's video through the broadcast API. It
 * subscribes to one sid and uid at a time and forwards remote play and stop events to the
 * listener. Unwatching removes both the subscription and the listener, and after onDestroy a new
 * watch can still start. Subscriptions and listener registrations land only after flush, but the
 * first error is reported at once.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.widget.FrameLayout
import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.hiyo.voice.base.channelvoice.OnWatchStateListener
import com.yy.voice.flush
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.setUpHost
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LinkedAnchorWatcherTest {
    private val events = mutableListOf<String>()
    private val listener = object : OnWatchStateListener {
        override fun onAudienceWatch(watching: Boolean, code: Int) {}
        override fun onVideoStart(sid: String, uid: Long) { events += "start $sid $uid" }
        override fun onVideoPlay(uid: String, width: Int, height: Int) { events += "play $uid $width" }
        override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {}
        override fun onVideoEnd(uid: String, anchorUid: Long) { events += "end $uid $anchorUid" }
        override fun onError(code: Int, msg: String) { events += "error $code" }
    }
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun watchesAnotherAnchorAndReportsItsVideo() {
        setUpHost()
        val manager = LiveComponentFactory.initEngine()
        val watcher = LinkedAnchorWatcher()
        // An empty sid with a plain FrameLayout is rejected at once with -1, before any flush.
        watcher.watchOtherAnchorVideo(manager, "", 5L, FrameLayout(context), false, true, listener)
        assertEquals(listOf("error -1"), events)
        events.clear()
        watcher.watchOtherAnchorVideo(manager, "sid2", 5L, ThunderPlayerView(context), false, true, listener)
        // A second watch while sid2 is active does not replace it; only sid2 and uid 5 are
        // subscribed after flush.
        watcher.watchOtherAnchorVideo(manager, "sid3", 6L, ThunderPlayerView(context), false, true, listener)
        flush()
        assertEquals(setOf("sid2" to "5"), manager.broadcast.subscriptions)

        // Remote events are fed through every registered listener, as the SDK would deliver them.
        manager.broadcast.thunderListeners.forEach { it.onRemoteVideoPlay("5", 640, 360, 1) }
        manager.broadcast.thunderListeners.forEach { it.onRemoteVideoStopped("5", true) }
        // One remote uid yields start, play with its width, and end carrying the anchor uid.
        assertEquals(listOf("start sid2 5", "play 5 640", "end 5 5"), events)

        watcher.unWatchOtherAnchorVideo("sid2", 5L, true)
        flush()
        assertEquals(emptySet<Pair<String?, String>>(), manager.broadcast.subscriptions)
        // Unwatching also drops the listener, so later remote events would no longer reach this
        // listener.
        assertEquals(0, manager.broadcast.thunderListeners.size)
        events.clear()
        watcher.onDestroy()
        // After onDestroy, a FrameLayout with the sixth argument false is reported as -2, and only
        // after flush.
        watcher.watchOtherAnchorVideo(manager, "sid3", 6L, FrameLayout(context), false, false, listener)
        flush()
        assertEquals("error -2", events.last())
        watcher.watchOtherAnchorVideo(manager, "sid3", 6L, ThunderPlayerView(context), false, true, listener)
        flush()
        // The watcher still works after onDestroy: a player view subscribes sid3 and uid 6.
        assertEquals(setOf("sid3" to "6"), manager.broadcast.subscriptions)
    }
}
