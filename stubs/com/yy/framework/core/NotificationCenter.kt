// Stand-in for the app's notification bus (com.yy.framework.core, not available): delivers each
// Notification, on the calling thread, to the INotify listeners registered for its id.
package com.yy.framework.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class NotificationCenter {
    private val listeners = ConcurrentHashMap<Int, CopyOnWriteArrayList<INotify>>()

    fun register(id: Int, listener: INotify?) {
        if (listener == null) return
        listeners.getOrPut(id) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun notify(notification: Notification) {
        listeners[notification.id]?.forEach { it.notify(notification) }
    }

    companion object {
        private val global = NotificationCenter()
        @JvmStatic fun getGlobalInstance() = global
    }
}
