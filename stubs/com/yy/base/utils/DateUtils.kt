// Stand-in for the app's date helper (com.yy.base.utils, not available).
package com.yy.base.utils

import java.util.Calendar

object DateUtils {
    /** Whole years from a "yyyy-MM-dd" birthday to today; 0 when it cannot be read. */
    @JvmStatic fun getAge(birthday: String?): Int {
        val parts = birthday?.trim()?.split("-")?.mapNotNull { it.toIntOrNull() } ?: return 0
        if (parts.size < 3) return 0
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - parts[0]
        val month = now.get(Calendar.MONTH) + 1
        if (month < parts[1] || (month == parts[1] && now.get(Calendar.DAY_OF_MONTH) < parts[2])) age--
        return age.coerceAtLeast(0)
    }
}
