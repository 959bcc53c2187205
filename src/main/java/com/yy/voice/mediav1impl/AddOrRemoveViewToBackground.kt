package com.yy.voice.mediav1impl

import android.view.View
import android.widget.FrameLayout

/**
 * Adds the view to the window manager's extension layer when add is true, otherwise removes that
 * same view; the window manager comes from mediaInterface.service's environment.
 */
class AddOrRemoveViewToBackground(
    private val mediaInterface: MediaInterface,
    private val add: Boolean,
    private val view: View
) : Function0<Unit> {
    override fun invoke() {
        if (add) {
            // The view is sized 1x1 pixel before it is attached.
            view.layoutParams = FrameLayout.LayoutParams(1, 1)
            mediaInterface.service.getEnvironment().windowManager.addExtLayerContent(view)
        } else {
            mediaInterface.service.getEnvironment().windowManager.removeExtLayerContent(view)
        }
    }
}
