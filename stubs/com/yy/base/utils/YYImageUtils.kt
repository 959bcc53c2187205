// Stand-in for the app's image-URL helper (com.yy.base.utils, not available): appends size
// parameters to an image URL (this stand-in's own query format).
package com.yy.base.utils

object YYImageUtils {
    @JvmStatic fun getThumbnailPostfix(size: Int): String = "?thumb=${size}x$size"

    @JvmStatic fun getSnapUrl(url: String?, width: Int, height: Int): String {
        if (url.isNullOrEmpty()) return ""
        return url + (if (url.contains('?')) "&" else "?") + "snap=${width}x$height"
    }
}
