/*
 * Checks that ThunderRtcEnginer wraps the engine's audio file player. Open, publish, play and stop
 * reach the SDK player, and only the volume and end callbacks reach the notify callback.
 * Destroying hands back the wrapped SDK player, while a player the engine did not create, or null,
 * is not passed on.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.thunder.livesdk.ThunderAudioFilePlayer
import com.yy.hiyo.voice.base.channelvoice.IEngineAudioPlayer
import com.yy.hiyo.voice.base.channelvoice.IVoiceEngine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThunderRtcEnginerTest {
    private val created = mutableListOf<ThunderAudioFilePlayer>()
    private val destroyed = mutableListOf<Any?>()
    /**
     * The fake engine records every SDK player it creates and every object it is asked to destroy.
     */
    private val engine = ThunderRtcEnginer(object : IVoiceEngine {
        override fun createAudioFilePlayer() = ThunderAudioFilePlayer().also { created.add(it) }
        override fun destroyAudioFilePlayer(player: Any?) { destroyed.add(player) }
    })

    @Test
    fun wrapsTheEnginesAudioFilePlayer() {
        val events = mutableListOf<String>()
        val player = engine.createAudioFilePlayer()
        val sdk = created.single()
        player.setPlayerNotify(object : IEngineAudioPlayer.NotifyCallback {
            override fun onAudioFilePlayEnd() { events.add("end") }
            override fun onAudioFileVolume(t: Long, total: Long, now: Long) { events.add("vol:$t:$total:$now") }
        })
        assertTrue(player.open("/a.mp3"))
        player.enablePublish(true)
        player.play()
        assertEquals("/a.mp3", sdk.openedPath)
        assertTrue(sdk.playing && sdk.publishing)
        // The playing and error callbacks are not forwarded, so only volume and end appear below.
        sdk.callback!!.run { onAudioFilePlaying(); onAudioFileVolume(1, 2, 3); onAudioFilePlayError(5); onAudioFilePlayEnd() }
        assertEquals(listOf("vol:1:2:3", "end"), events)
        player.stop()
        assertFalse(sdk.playing)
        engine.destroyAudioFilePlayer(player)
        // Destroy receives the underlying SDK player, not the wrapper.
        assertEquals(listOf<Any?>(sdk), destroyed)
    }

    @Test
    fun emptyPathNullNotifyAndForeignPlayer() {
        val player = engine.createAudioFilePlayer()
        // An empty path is refused.
        assertFalse(player.open(""))
        player.setPlayerNotify(null)
        // With the notify callback set to null, SDK callbacks are dropped without error.
        created.single().callback!!.run { onAudioFilePlayEnd(); onAudioFileVolume(1, 2, 3) }
        // A delegate that forwards to the real player is still not the wrapper, so nothing reaches
        // the engine's destroy.
        engine.destroyAudioFilePlayer(object : IEngineAudioPlayer by player {})
        engine.destroyAudioFilePlayer(null)
        assertEquals(emptyList<Any?>(), destroyed)
    }
}
