// Stand-in for the app's activity tracker (com.yy.base.startup, not available): the host sets
// the current activity.
package com.yy.base.startup

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityStackManager private constructor() {
    private var current: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity?) { current = activity?.let { WeakReference(it) } }
    fun currentActivity(): Activity? = current?.get()

    companion object {
        private val instance = ActivityStackManager()
        @JvmStatic fun getInstance() = instance
    }
}
