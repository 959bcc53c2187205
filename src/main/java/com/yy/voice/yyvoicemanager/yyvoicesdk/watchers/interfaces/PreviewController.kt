/*
 * A contract to release a camera preview, set its mode, and attach it to a view with a preview
 * callback.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces

import android.view.View
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback

interface PreviewController {
    fun release()
    fun setMode(mode: Int)
    fun attachPreview(view: View, anchorUid: String, microUid: Int, callback: ICameraPreviewCallback)
}
