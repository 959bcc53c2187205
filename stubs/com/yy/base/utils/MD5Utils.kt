// Stand-in for the app's MD5 helper (com.yy.base.utils, not available).
package com.yy.base.utils

import java.security.MessageDigest

object MD5Utils {
    /** Lower-case hex MD5 of the UTF-8 bytes; empty for null. */
    @JvmStatic fun getMD5String(s: String?): String {
        if (s == null) return ""
        return MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
