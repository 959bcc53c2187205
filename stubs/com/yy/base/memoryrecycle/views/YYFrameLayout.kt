// Stand-in for the app's memory-tracking FrameLayout (com.yy.base.memoryrecycle.views, not available): a plain FrameLayout.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class YYFrameLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr)
