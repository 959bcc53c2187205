// Stand-in for the video-record SDK's preview surface (com.ycloud.api.videorecord, not available): a plain SurfaceView.
package com.ycloud.api.videorecord

import android.content.Context
import android.view.SurfaceView

class VideoSurfaceView(context: Context) : SurfaceView(context)
