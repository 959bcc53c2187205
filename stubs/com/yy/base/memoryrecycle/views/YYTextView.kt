// Stand-in for the app's memory-tracking TextView (com.yy.base.memoryrecycle.views, not available): a plain TextView.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class YYTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    TextView(context, attrs, defStyleAttr)
