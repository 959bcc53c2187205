// Stand-in for the app's toast helper (com.yy.base.utils, not available).
package com.yy.base.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic fun showToast(context: Context?, text: String?, duration: Int) {
        if (context != null) Toast.makeText(context, text, duration).show()
    }
}
