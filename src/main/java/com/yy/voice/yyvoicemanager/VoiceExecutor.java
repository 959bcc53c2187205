/*
 * Runs tasks on one background HandlerThread shared by the whole process and started lazily. Every
 * post goes through postWithCallback, which starts the thread on first use, wraps the task so an
 * optional callback is then posted to the main thread, and queues it after the given delay.
 */
package com.yy.voice.yyvoicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.yy.base.env.RuntimeContext;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.taskexecutor.util.PriorityHelper;
import com.yy.base.tmp.PageResponse;

public class VoiceExecutor {
    private static HandlerThread handlerThread = null;
    private static Handler handler = null;

    private static synchronized void ensureThreadStarted() {
        if (handlerThread == null) {
            if (PageResponse.isNewTaskPriorityEnable()) {
                // When the new-priority flag is on, PriorityHelper adjusts the base priority,
                // which is background for phone type 1 and default otherwise.
                int priority = (RuntimeContext.sPhoneType == 1 ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
                handlerThread = new HandlerThread("YYVoiceHandlerThread", PriorityHelper.getAdjustPriority(priority));
            } else
                handlerThread = new HandlerThread("YYVoiceHandlerThread", Process.THREAD_PRIORITY_DEFAULT);

            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public static void post(final Runnable task) {
        postWithCallback(task, null, 0L);
    }

    public static void postDelayed(final Runnable task, Long delay) {
        postWithCallback(task, null, delay);
    }

    public static void postWithCallback(final Runnable task, final Runnable callback, Long delay) {
        if (task == null) return;

        ensureThreadStarted();

        Runnable newTask = new Runnable() {
            @Override
            public void run() {
                task.run();

                if (callback != null) YYTaskExecutor.postToMainThread(callback);
            }
        };
        // delay is unboxed here, so passing a null Long throws NullPointerException.
        handler.postDelayed(newTask, delay);
    }

    public static boolean isOnVoiceThread() {
        return Thread.currentThread() == handlerThread;
    }

    /**
     * Runs the task immediately when already on the voice thread; otherwise it is queued with no
     * delay.
     */
    public static void runOnVoiceThread(Runnable task) {
        if (isOnVoiceThread()) task.run();
        else post(task);
    }
}
