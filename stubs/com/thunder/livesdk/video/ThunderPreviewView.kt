// Stand-in for the RTC SDK's camera preview view (com.thunder.livesdk.video, not available): a FrameLayout holding
// the SurfaceView the preview renders into.
package com.thunder.livesdk.video

import android.content.Context
import android.view.SurfaceView
import android.widget.FrameLayout

class ThunderPreviewView(context: Context) : FrameLayout(context) {
    val surfaceView: SurfaceView = SurfaceView(context).also { addView(it) }
}
