// Stand-in for the app's memory-tracking RelativeLayout (com.yy.base.memoryrecycle.views, not available): a plain RelativeLayout.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class YYRelativeLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr)
