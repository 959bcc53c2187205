/*
 * Checks the game voice room handler against the fake component manager: joining and leaving
 * sub-rooms, publishing local audio, and subscribing to other rooms' uids. Calls are queued to the
 * voice thread, so each step is followed by flush. Callback results are recorded as text in
 * results.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.mediav1.bean.JoinRoomData
import com.yy.voice.flush
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.setUpHost
import com.yy.voice.yyvoicemanager.VoiceExecutor
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.channel.IChannelService.EnterChannelResult

@RunWith(RobolectricTestRunner::class)
class GameVoiceRoomHandlerTest {

    private val platform = setUpHost(100L)
    private val game = MediaInterface(DefaultController(Environment()))
        .createRoom("cid1", WatchLiveStrategyFactory.Type.Official).gameVoiceRoomHandler
    private val manager = platform.managers.last()
    private val results = mutableListOf<String>()

    private fun <T> recorder() = object : ICommonCallback<T> {
        override fun onSuccess(data: T?, vararg ext: Any?) { results.add("ok $data") }
        override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) { results.add("fail $errCode $msg") }
    }

    @Test
    fun joinsOnVoiceThreadWithUidAndToken() {
        // The voice thread is kept busy until busy counts down, so the join queued by tempJoinRoom
        // cannot have reached the manager yet. This shows that the join runs on that thread and
        // not on the caller's thread.
        val busy = CountDownLatch(1)
        VoiceExecutor.post { busy.await() }
        game.tempJoinRoom(JoinRoomData("sub", "tk"), recorder())
        assertTrue(manager.joinedRooms.isEmpty())
        busy.countDown()
        flush()
        // The join uses the host's uid 100 and the token from JoinRoomData.
        assertEquals(100L to "tk", manager.lastJoinUid to manager.lastJoinToken)
        manager.joinedRooms.getValue("sub").onDataLoaded(EnterChannelResult())
        game.tempJoinRoom(JoinRoomData("sub2"), recorder())
        flush()
        manager.joinedRooms.getValue("sub2").onDataNotAvailable(3, "no")
        assertEquals(listOf("ok ${JoinRoomData("sub", "tk")}", "fail 3 no"), results)
    }

    @Test
    fun leavesReportsOncePublishesAndSubscribes() {
        game.tempLeaveRoom("sub", recorder())
        flush()
        assertEquals(listOf("sub"), manager.leftRooms)
        // The leave notice arrives twice, yet the callback reports success only once.
        repeat(2) { manager.broadcast.thunderListeners.forEach { it.onLeaveRoom(null) } }
        assertEquals(listOf("ok sub"), results)

        game.stopPublishVoice("sub")
        flush()
        assertTrue(manager.broadcast.localAudioStopped)
        game.startPublishVoice("sub")
        flush()
        assertFalse(manager.broadcast.localAudioStopped)

        // After the queued calls run, room o keeps only uid 4 and room p has uid 5. The uids are
        // stored as strings.
        game.subscribeLiveRoom("o", mutableListOf(3L, 4L))
        game.unSubscribeLiveRoom("o", mutableListOf(3L))
        game.subscribeLiveRoom("p", mutableListOf(5L))
        flush()
        assertEquals(setOf("o" to "4", "p" to "5"), manager.broadcast.subscriptions)
        // One call with a set of room ids drops the subscriptions of all those rooms.
        game.unSubscribeLiveRooms(hashSetOf("o", "p"))
        flush()
        assertTrue(manager.broadcast.subscriptions.isEmpty())
    }
}
