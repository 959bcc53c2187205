/*
 * A stateless singleton Runnable that posts a TRY_JOIN_MEDIA_CHANNEL notification through the
 * global NotificationCenter on every run. Observers registered for that id do the actual handling.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.appbase.notify.NotificationIdDef
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter

/**
 * 尝试加入语音任务
 *
 */
object TryJoinMediaTask : Runnable {
    override fun run() {
        NotificationCenter.getGlobalInstance().notify(
            Notification.obtain(
                NotificationIdDef.TRY_JOIN_MEDIA_CHANNEL
            )
        )
    }
}
