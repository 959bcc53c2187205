// Stand-in for the app's media module entry API (com.yy.hiyo.voice.base.mediav1.bean, not
// available): implemented by the module's MediaInterface.
package com.yy.hiyo.voice.base.mediav1.bean

import android.view.View

interface IMediaInterface {
    /** Puts the view into the window's background layer (add) or takes it out. */
    fun addOrRemoveViewToBackground(view: View, add: Boolean)
}
