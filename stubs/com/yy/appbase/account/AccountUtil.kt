// Stand-in for the app's account helper (com.yy.appbase.account, not available): the logged-in uid, set by the host (0 = logged out).
package com.yy.appbase.account

object AccountUtil {
    @JvmField var uid = 0L

    @JvmStatic fun getUid(): Long = uid
}
