// Stand-in for the app's image fetcher (com.yy.base.imageloader, not available): fetches nothing,
// only records each request (with the module's own listener) so a host can deliver the result.
package com.yy.base.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat

object ImageLoader {
    interface BitmapLoadListener {
        fun onLoadFailed(e: Exception?)
        fun onResourceReady(bitmap: Bitmap)
    }

    /** One loadImage call: the target view and the URL or drawable resource id asked for. */
    class ImageRequest(val view: ImageView?, val url: String?, val resId: Int)

    /** One loadBitmap call, with everything it was given. */
    class BitmapRequest(
        val context: Context?, val url: String?, val listener: BitmapLoadListener?, val width: Int, val height: Int,
        val flag: Boolean, val format: DecodeFormat?, val transformations: List<Any>
    )

    @JvmField val imageRequests = mutableListOf<ImageRequest>()
    @JvmField val bitmapRequests = mutableListOf<BitmapRequest>()

    @JvmStatic fun loadImage(view: ImageView?, url: String?) {
        imageRequests.add(ImageRequest(view, url, 0))
    }

    @JvmStatic fun loadImage(view: ImageView?, resId: Int) {
        imageRequests.add(ImageRequest(view, null, resId))
    }

    @JvmStatic fun loadBitmap(
        context: Context?, url: String?, listener: BitmapLoadListener?, width: Int, height: Int,
        flag: Boolean, format: DecodeFormat?, vararg transformations: Any
    ) {
        bitmapRequests.add(BitmapRequest(context, url, listener, width, height, flag, format, transformations.toList()))
    }
}
