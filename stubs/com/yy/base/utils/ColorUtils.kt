// Stand-in for the app's colour helper (com.yy.base.utils, not available).
package com.yy.base.utils

import android.graphics.Color

object ColorUtils {
    @JvmStatic fun parseColor(color: String): Int = Color.parseColor(color)
}
