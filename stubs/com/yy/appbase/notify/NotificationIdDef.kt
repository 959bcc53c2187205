// Stand-in for the app's notification ids (com.yy.appbase.notify, not available).
package com.yy.appbase.notify

object NotificationIdDef {
    const val SPEAK_VOLUME_INDICATION = 0x7A0001
    const val TRY_JOIN_MEDIA_CHANNEL = 0x7A0002
}
