// Stand-in for the app's in-process notification (com.yy.framework.core, not available): an id
// and an optional payload.
package com.yy.framework.core

class Notification(@JvmField val id: Int) {
    @JvmField var extObj: Any? = null

    companion object {
        @JvmStatic fun obtain(id: Int) = Notification(id)
    }
}
