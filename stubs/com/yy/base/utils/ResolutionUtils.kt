// Stand-in for the app's dimension helper (com.yy.base.utils, not available): uses the
// application context's DisplayMetrics.
package com.yy.base.utils

import android.content.Context
import com.yy.base.env.RuntimeContext

object ResolutionUtils {
    @JvmStatic fun dip2Px(dp: Float): Int =
        (dp * RuntimeContext.sApplicationContext.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic fun getScreenWidth(context: Context?): Int =
        (context ?: RuntimeContext.sApplicationContext).resources.displayMetrics.widthPixels
}
