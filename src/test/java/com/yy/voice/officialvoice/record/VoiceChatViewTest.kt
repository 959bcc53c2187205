/*
 * Tests VoiceChatView as it binds a VoiceChatInfo and then follows changes to that info's progress
 * and state. The host object answers getCurrentInfo from the current field and records clicks.
 * Tests read the progress bar, the timer text and width, and the operator button icon, using
 * Robolectric shadows to find the drawable's resource id.
 */
package com.yy.voice.officialvoice.record

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.voice.base.offlinevoice.VoiceChatInfo
import com.yy.hiyo.voice.base.offlinevoice.VoicePlayState
import com.yy.voice.R
import com.yy.voice.setUpHost
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VoiceChatViewTest {
    /**
     * Returned by the host's getCurrentInfo, and lets a test make an info the currently playing
     * one.
     */
    private var current: VoiceChatInfo? = null
    private val clicked = mutableListOf<VoiceChatInfo>()
    private lateinit var view: VoiceChatView

    @Before
    fun setUp() {
        setUpHost()
        view = VoiceChatView(RuntimeEnvironment.getApplication(), false, object : VoiceChatHost {
            override fun getCurrentInfo() = current
            override fun onVoiceChatClick(voiceChatInfo: VoiceChatInfo) { clicked += voiceChatInfo }
        })
    }

    private val bar get() = view.findViewById<ProgressBar>(R.id.progressBar)
    private val button get() = view.findViewById<ImageView>(R.id.btnOperator)
    /**
     * Reads the resource id the button's drawable was created from, so icons can be compared with
     * R.drawable ids.
     */
    private fun icon() = shadowOf(button.drawable).createdFromResId

    @Test
    fun boundInfoMovesTheBarAndIsReportedOnClick() {
        view.performClick()
        assertTrue(clicked.isEmpty())
        val info = VoiceChatInfo("u1", false, 12000)
        view.bindVoiceInfo(info)
        info.progress = 3000
        assertEquals(25, bar.progress)
        view.performClick()
        assertEquals(listOf(info), clicked)
    }

    @Test
    fun durationSetsTimerWidthAndStyle() {
        val min = ResolutionUtils.dip2Px(114f)
        val max = (RuntimeEnvironment.getApplication().resources.displayMetrics.widthPixels * 0.7).toInt()
        val timer = view.findViewById<TextView>(R.id.timer)
        view.bindVoiceInfo(VoiceChatInfo("a", true, 75500))
        assertEquals("1:15" to max, timer.text.toString() to bar.layoutParams.width)
        assertEquals(R.drawable.voice_play_me, icon())
        view.bindVoiceInfo(VoiceChatInfo("b", false, 30000))
        assertEquals("0:30" to (min + (max - min) / 2f).toInt(), timer.text.toString() to bar.layoutParams.width)
        assertEquals(R.drawable.voice_play_other, icon())
        view.bindVoiceInfo(VoiceChatInfo("c", false, 1000))
        assertEquals(min, bar.layoutParams.width)
    }

    @Test
    fun hostsCurrentInfoWithTheSameUrlIsPreferred() {
        val playing = VoiceChatInfo("u", false, 10000)
        current = playing
        view.bindVoiceInfo(VoiceChatInfo("u", false, 10000))
        playing.progress = 5000
        assertEquals(50, bar.progress)
        view.performClick()
        assertEquals(listOf(playing), clicked)
    }

    @Test
    fun stateChangesSwapTheButton() {
        val info = VoiceChatInfo("u", false, 10000)
        view.bindVoiceInfo(info)
        info.state = VoicePlayState.LOADING
        assertEquals(R.drawable.voice_loading, icon())
        assertNotNull(button.animation)
        info.state = VoicePlayState.PLAYING
        assertEquals(R.drawable.voice_pause_other, icon())
        assertNull(button.animation)
        info.state = VoicePlayState.COMPLETE
        assertEquals(100, bar.progress)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(0 to R.drawable.voice_play_other, bar.progress to icon())
    }
}
