// Stand-in for the RTC SDK's remote video view (com.thunder.livesdk.video, not available): a plain FrameLayout.
package com.thunder.livesdk.video

import android.content.Context
import android.widget.FrameLayout

class ThunderPlayerView(context: Context) : FrameLayout(context)
