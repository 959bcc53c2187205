// Stand-in for the app's zodiac helper (com.yy.appbase.util, not available): the Western zodiac sign of a birthday.
package com.yy.appbase.util

object ZodiacUtils {
    /** Signs starting in each month, January first, and the day each starts on. */
    private val SIGNS = arrayOf(
        "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer",
        "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"
    )
    private val START_DAYS = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    /** [birthday] is "yyyy-MM-dd" (or "MM-dd"); gives "" when it cannot be read. */
    @JvmStatic fun getZodiac(birthday: String?): String {
        val parts = birthday?.trim()?.split('-') ?: return ""
        if (parts.size < 2) return ""
        val month = parts[parts.size - 2].toIntOrNull() ?: return ""
        val day = parts[parts.size - 1].toIntOrNull() ?: return ""
        if (month !in 1..12 || day !in 1..31) return ""
        val i = month - 1
        return if (day >= START_DAYS[i]) SIGNS[i] else SIGNS[(i + 11) % 12]
    }
}
