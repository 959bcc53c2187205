/*
 * Checks how the thunder log callback set up by initEngine maps SDK levels to Android log
 * priorities under the tag FTYYSDK, in debug and release builds and on super-low phones.
 */
package com.yy.voice.mediav1impl.room

import android.util.Log
import com.yy.base.env.RuntimeContext
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.setUpHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ThunderLogCallbackTest {
    /**
     * Sets the build flags, builds the engine, and returns the priority of each FTYYSDK line while
     * checking its message. Each caller passes its own uid, because initEngine sets up the
     * platform config only once per uid.
     */
    private fun routed(uid: Long, debug: Boolean, superLow: Boolean, vararg levels: Int): List<Int> {
        RuntimeContext.sIsDebuggable = debug
        RuntimeContext.sIsPhoneSuperLow = superLow
        val platform = setUpHost(uid)
        LiveComponentFactory.initEngine()
        ShadowLog.clear()
        levels.forEach { platform.config!!.mediaConfig!!.thunderLogCallback!!.onThunderLogWithLevel(it, "t", "m") }
        return ShadowLog.getLogsForTag("FTYYSDK").map { assertEquals("tag = t, log = m", it.msg); it.type }
    }

    @After
    fun reset() {
        RuntimeContext.sIsDebuggable = false
        RuntimeContext.sIsPhoneSuperLow = false
    }

    @Test
    fun debugBuildLogsLevel10AsInfo() {
        assertEquals(listOf(Log.DEBUG, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.INFO, Log.DEBUG),
            routed(9001L, true, false, 0, 1, 2, 3, 4, 10, 7))
    }

    @Test
    fun releaseBuildRaisesLevel10ToErrorAndDropsLowLevels() {
        assertEquals(listOf(Log.INFO, Log.WARN, Log.ERROR, Log.ERROR, Log.INFO),
            routed(9002L, false, false, 0, 1, 2, 3, 4, 10, 7))
        // On a super-low phone, level 2 is dropped as well, which leaves warn for 3 and info for
        // 7.
        assertEquals(listOf(Log.WARN, Log.INFO), routed(9003L, false, true, 2, 3, 7))
    }
}
