// Stand-in for the app's window manager (com.yy.framework.core.ui, not available): keeps the views
// placed in its extension layer (the hidden background layer) in a public list.
package com.yy.framework.core.ui

import android.view.View

class DefaultWindowManager {
    @JvmField val extLayerContents = mutableListOf<View>()

    fun addExtLayerContent(view: View) {
        if (view !in extLayerContents) extLayerContents.add(view)
    }

    fun removeExtLayerContent(view: View) {
        extLayerContents.remove(view)
    }
}
