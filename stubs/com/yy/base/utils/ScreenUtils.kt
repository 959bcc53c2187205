// Stand-in for the app's screen-size helper (com.yy.base.utils, not available): reads the
// application context's DisplayMetrics.
package com.yy.base.utils

import com.yy.base.env.RuntimeContext

class ScreenUtils private constructor() {
    val widthPixels: Int get() = RuntimeContext.sApplicationContext.resources.displayMetrics.widthPixels

    companion object {
        private val instance = ScreenUtils()
        @JvmStatic fun getInstance() = instance
    }
}
