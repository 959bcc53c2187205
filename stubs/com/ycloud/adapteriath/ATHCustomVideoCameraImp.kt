// Stand-in for the video-record SDK's custom camera source (com.ycloud.adapteriath, not available): keeps its activity.
package com.ycloud.adapteriath

import android.app.Activity

class ATHCustomVideoCameraImp(val activity: Activity)
