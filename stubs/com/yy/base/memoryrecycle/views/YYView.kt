// Stand-in for the app's memory-tracking View (com.yy.base.memoryrecycle.views, not available): a plain View.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class YYView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr)
