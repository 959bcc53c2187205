/*
 * Checks that ThunderMediaInfoService accepts only the view returned by a ThunderPlayerViewImpl as
 * a player view, and pins the four room-config and audio-saver constants it returns.
 */
package com.yy.voice.yyvoicemanager

import android.widget.FrameLayout
import com.yy.voice.yyvoicemanager.yyvoicesdk.ThunderPlayerViewImpl
import com.yy.voice.yyvoicemanager.yyvoicesdk.ThunderPreviewViewImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThunderMediaInfoServiceTest {
    @Test
    fun recognisesThunderPlayerViewsAndGivesThunderConfig() {
        val context = RuntimeEnvironment.getApplication()
        val service = ThunderMediaInfoService()
        // Maps each candidate in order: only the player view gives true, while a preview view, a
        // plain FrameLayout and null all give false.
        assertEquals(listOf(true, false, false, false), listOf(ThunderPlayerViewImpl(context).getView(),
            ThunderPreviewViewImpl(context).getView(), FrameLayout(context), null).map { service.isThunderPlayerView(it) })
        // The four getters are read in one run block and must return 0, 4, 0 and 1 in this order.
        assertEquals(listOf(0, 4, 0, 1), service.run {
            listOf(getThunderRoomconfigLiveType(), getThunderRoomconfigMultiAudioRoomType(),
                getThunderAudioSaverOnlyCaptureType(), getThunderAudioSaverFileOverrideType())
        })
    }
}
