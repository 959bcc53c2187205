// Stand-in for the app's notification listener (com.yy.framework.core, not available).
package com.yy.framework.core

interface INotify {
    fun notify(notification: Notification)
}
