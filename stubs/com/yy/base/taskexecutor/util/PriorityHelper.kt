// Stand-in for the app's thread-priority helper (com.yy.base.taskexecutor.util, not available).
package com.yy.base.taskexecutor.util

import android.os.Process

object PriorityHelper {
    /** Keeps the priority within Android's thread-priority range. */
    @JvmStatic fun getAdjustPriority(priority: Int): Int =
        priority.coerceIn(Process.THREAD_PRIORITY_URGENT_AUDIO, Process.THREAD_PRIORITY_LOWEST)
}
