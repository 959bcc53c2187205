/*
 * Checks that the log delegate installed by LiveComponentFactory.initEngine sends SDK logs to the
 * platform log under AthLog tags with matching priority. Verbose output is dropped, and messages
 * with a throwable argument or without one are formatted differently.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.util.Log
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.setUpHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AthLogDelegateTest {
    @Test
    fun sdkLogsGoToMLogWithAthLogTags() {
        val platform = setUpHost(9100L)
        LiveComponentFactory.initEngine()
        // Clears the log after engine setup so that only the delegate calls below are captured.
        ShadowLog.clear()
        platform.config!!.logDelegate!!.run {
            v("V", "a"); d("D", "b"); d("D", "c", null); i("I", "d"); w("W", "e"); e("E", "f", null); e("E", "g")
        }
        // The verbose line is missing, d with a throwable becomes msg and t, and e with no
        // throwable gets a format prefix.
        assertEquals(listOf("AthLogD" to "b", "AthLogD" to "msg:c, t:null", "AthLogI" to "d", "AthLogW" to "e",
            "AthLogE" to "f", "AthLogE" to "format:g"),
            ShadowLog.getLogs().filter { it.tag.startsWith("AthLog") }.map { it.tag to it.msg })
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("AthLogI").single().type)
    }
}
