// Stand-in for the framework's notification ids (com.yy.framework.core, not available); values
// are this stand-in's own, kept in a range of their own.
package com.yy.framework.core

object NotificationDef {
    const val N_NETWORK_STATE_CHANGE = 0x7F0001
    const val N_FOREGROUND_CHANGE = 0x7F0002
    const val NOTIFICATION_DELETED = 0x7F0003
    const val N_LOGIN_ACCOUNT_CHANGED = 0x7F0004
}
