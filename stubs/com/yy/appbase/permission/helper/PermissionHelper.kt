// Stand-in for the app's permission helper (com.yy.appbase.permission.helper, not available): asks Android.
package com.yy.appbase.permission.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object PermissionHelper {
    @JvmStatic fun hasRecordAudioPermission(context: Context?): Boolean =
        granted(context, Manifest.permission.RECORD_AUDIO)

    /** Notifications need no runtime permission before Android 13. */
    @JvmStatic fun checkNotificationPermission(context: Context?): Boolean =
        context != null && (Build.VERSION.SDK_INT < 33 || granted(context, Manifest.permission.POST_NOTIFICATIONS))

    private fun granted(context: Context?, permission: String) =
        context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
