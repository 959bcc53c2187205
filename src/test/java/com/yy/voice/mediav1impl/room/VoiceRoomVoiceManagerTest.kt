/*
 * Checks how a room's voice manager subscribes to and unsubscribes from voice in other rooms.
 * After each call it reads the subscription set of (room, uid string) pairs kept by the newest
 * platform manager's broadcast.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.setUpHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceRoomVoiceManagerTest {

    /**
     * Field initializers run per test, because JUnit creates a new instance for each test method,
     * so each test gets a fresh host and room.
     */
    private val platform = setUpHost()
    private val voice = MediaInterface(DefaultController(Environment()))
        .createRoom("cid1", WatchLiveStrategyFactory.Type.Official).voiceManager
    /**
     * A getter, so it reads the manager registered by this instance's setUpHost at the time of the
     * assertion.
     */
    private val subs get() = platform.managers.last().broadcast.subscriptions

    @Test
    fun subscribesOnlyNewPositiveUids() {
        voice.subscribeOtherRoomVoice("o", listOf(5L), false)
        subs.clear()
        voice.subscribeOtherRoomVoice("o", listOf(5L, 7L, 7L, 0L), false)
        assertEquals(setOf("o" to "7"), subs)
    }

    @Test
    fun dropsPreviousAndUnsubscribesByUidsRoomAndAll() {
        voice.subscribeOtherRoomVoice("o", listOf(5L, 7L), false)
        voice.subscribeOtherRoomVoice("o", listOf(7L, 9L), true)
        voice.subscribeOtherRoomVoice("p", listOf(1L, 2L), false)
        assertEquals(setOf("o" to "7", "o" to "9", "p" to "1", "p" to "2"), subs)

        voice.unsubscribeOtherRoomVoice("p", listOf(2L, 3L))
        assertEquals(setOf("o" to "7", "o" to "9", "p" to "1"), subs)
        voice.unsubscribeOtherRoomVoice("o")
        assertEquals(setOf("p" to "1"), subs)
        voice.subscribeOtherRoomVoice("o", listOf(7L), false)
        voice.unsubscribeAllOtherRoomVoice()
        assertEquals(emptySet<Pair<String?, String>>(), subs)
    }
}
