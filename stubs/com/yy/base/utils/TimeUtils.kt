// Stand-in for the app's time helper (com.yy.base.utils, not available).
package com.yy.base.utils

import java.util.Calendar

object TimeUtils {
    /** Milliseconds of today's local midnight. */
    @JvmStatic fun getStartTimeOfDay(): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
