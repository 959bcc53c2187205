// Stand-in for the app's task executor (com.yy.base.taskexecutor, not available): main-looper
// Handler for UI posts, a scheduled thread pool for background work.
package com.yy.base.taskexecutor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

object YYTaskExecutor {
    /** A Runnable type the app's tasks extend. */
    abstract class RunnableEx : Runnable

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val background = ScheduledThreadPoolExecutor(2) { r -> Thread(r, "YYTaskExecutor").apply { isDaemon = true } }
    private val pending = ConcurrentHashMap<Runnable, Future<*>>()

    @JvmStatic fun postToMainThread(task: Runnable) = postToMainThread(task, 0L)

    @JvmStatic fun postToMainThread(task: Runnable, delay: Long) {
        mainHandler.postDelayed(task, delay)
    }

    @JvmStatic fun removeRunnableFromMainThread(task: Runnable?) {
        if (task != null) mainHandler.removeCallbacks(task)
    }

    @JvmStatic fun execute(task: Runnable) = execute(task, 0L)

    @JvmStatic fun execute(task: Runnable, delay: Long) {
        pending.entries.removeIf { it.value.isDone }
        pending[task] = background.schedule(task, delay, TimeUnit.MILLISECONDS)
    }

    /** Cancels a background task not yet started (and any main-thread post of it). */
    @JvmStatic fun removeTask(task: Runnable?) {
        if (task == null) return
        pending.remove(task)?.cancel(false)
        mainHandler.removeCallbacks(task)
    }
}
