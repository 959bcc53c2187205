// Stand-in for the app's string helpers (com.yy.base.utils, not available).
package com.yy.base.utils

object StringUtils {
    @JvmStatic fun isEmpty(s: CharSequence?) = s == null || s.isEmpty()
    @JvmStatic fun isNotEmpty(s: CharSequence?) = !isEmpty(s)
    @JvmStatic fun equal(a: String?, b: String?) = a == b
    @JvmStatic fun equals(a: String?, b: String?) = a == b
    @JvmStatic fun format(format: String, vararg args: Any?): String = String.format(format, *args)
    /** The parsed number, or 0 when the text is null or not a number. */
    @JvmStatic fun safeParseLong(s: String?): Long = s?.trim()?.toLongOrNull() ?: 0L
}
