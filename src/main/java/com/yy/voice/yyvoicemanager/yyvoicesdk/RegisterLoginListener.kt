/*
 * A Runnable that installs one global listener per VoiceSdkManager for login-account changes. When
 * the new uid is zero or negative, the listener drops the manager's reference by setting manager
 * to null.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.appbase.account.AccountUtil
import com.yy.base.logger.MLog
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef

/**
 * 注册登录变化监听器
 *
 */
class RegisterLoginListener(private val voiceSdk: VoiceSdkManager) : Runnable {

    /**
     * 执行调用
     */
    override fun run() {
        // The null check makes repeated runs harmless: only the first run creates and registers a
        // listener, and later runs reuse it.
        if (voiceSdk.notifyListener == null) {
            voiceSdk.notifyListener = object : INotify {
                override fun notify(notification: Notification) {
                    if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
                        val accountId = AccountUtil.getUid()
                        if (accountId <= 0) {
                            if (MLog.isLogLevelBlowInfo()) {
                                MLog.info(voiceSdk.tag, "deinit because mMediaSdkManager has bind uid and idc!!!")
                            }
                            voiceSdk.manager = null
                        }
                    }
                }
            }
            NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, voiceSdk.notifyListener)
        }
    }
}
