/*
 * Checks VoiceExecutor's threading: queued work runs in order on one voice thread, a completion
 * callback comes back on the main looper, and runOnVoiceThread runs inline only when called from
 * that thread.
 */
package com.yy.voice.yyvoicemanager

import android.os.Looper
import com.yy.voice.flush
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceExecutorTest {
    private val log = CopyOnWriteArrayList<String>()
    /**
     * Tags each log entry with the thread it ran on, so the assertions can check where code ran as
     * well as in what order.
     */
    private fun where() = when {
        Looper.myLooper() == Looper.getMainLooper() -> "main"
        VoiceExecutor.isOnVoiceThread() -> "voice"
        else -> "other"
    }

    @Test
    fun tasksRunInOrderOnOneThreadAndCallbackOnMainAfter() {
        val threads = CopyOnWriteArrayList<Thread>()
        VoiceExecutor.postWithCallback({ threads.add(Thread.currentThread()); log.add("task:${where()}") },
            { log.add("callback:${where()}") }, 0L)
        (1..3).forEach { i -> VoiceExecutor.post { threads.add(Thread.currentThread()); log.add("$i") } }
        // The callback of postWithCallback reaches the main thread only after flush, so it is
        // logged after the three later posts.
        flush()
        assertEquals(listOf("task:voice", "1", "2", "3", "callback:main"), log)
        // All four tasks recorded the same Thread object, which proves they ran on a single
        // worker.
        assertEquals(1, threads.toSet().size)
    }

    @Test
    fun runOnVoiceThreadIsInlineOnlyWhenAlreadyThere() {
        // Called from the test's main thread, the block is queued and still runs on the voice
        // thread.
        VoiceExecutor.runOnVoiceThread { log.add("outer:${where()}") }
        VoiceExecutor.post {
            VoiceExecutor.post { log.add("queued") }
            // Already on the voice thread, this runs at once, ahead of the block posted on the
            // line before it.
            VoiceExecutor.runOnVoiceThread { log.add("inline") }
        }
        flush()
        assertEquals(listOf("outer:voice", "inline", "queued"), log)
    }
}
