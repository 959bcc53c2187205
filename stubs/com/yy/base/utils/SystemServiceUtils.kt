// Stand-in for the app's system-service helper (com.yy.base.utils, not available).
package com.yy.base.utils

import android.app.NotificationManager
import android.content.Context

object SystemServiceUtils {
    @JvmStatic fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
