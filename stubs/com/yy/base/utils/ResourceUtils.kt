// Stand-in for the app's resource helper (com.yy.base.utils, not available): reads the
// application context's resources.
package com.yy.base.utils

import android.graphics.drawable.Drawable
import com.yy.base.env.RuntimeContext

object ResourceUtils {
    @JvmStatic fun getString(id: Int): String = RuntimeContext.sApplicationContext.getString(id)
    @JvmStatic fun getColor(id: Int): Int = RuntimeContext.sApplicationContext.getColor(id)
    @JvmStatic fun getDrawable(id: Int): Drawable? = RuntimeContext.sApplicationContext.getDrawable(id)
}
