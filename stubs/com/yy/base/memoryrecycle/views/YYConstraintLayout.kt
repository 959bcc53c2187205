// Stand-in for the app's memory-tracking ConstraintLayout (com.yy.base.memoryrecycle.views, not
// available): androidx ConstraintLayout is not on the classpath, so it is a plain FrameLayout.
package com.yy.base.memoryrecycle.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class YYConstraintLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr)
