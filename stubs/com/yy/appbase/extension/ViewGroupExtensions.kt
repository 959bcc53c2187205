// Stand-in for the app's view-group extensions (com.yy.appbase.extension, not available).
package com.yy.appbase.extension

import android.view.View
import android.view.ViewGroup

/** The child at [index], or null when there is none. */
operator fun ViewGroup.get(index: Int): View? = getChildAt(index)

/** The direct children, in order. */
val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }
