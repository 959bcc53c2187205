// Stand-in for the app's language helper (com.yy.base.utils, not available).
package com.yy.base.utils

import android.text.TextUtils
import android.view.View
import java.util.Locale

object LanguageUtils {
    @JvmStatic fun isRtl() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
