// Stand-in for the app's recyclable image view (com.yy.base.imageloader.view, not available): a plain
// ImageView (via YYImageView, since the code looks the same view up as either type).
package com.yy.base.imageloader.view

import android.content.Context
import android.util.AttributeSet
import com.yy.base.memoryrecycle.views.YYImageView

open class RecycleImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    YYImageView(context, attrs, defStyleAttr)
