// Stand-in for the app's video player service (com.yy.hiyo.videorecord, not available): registered by
// the host; gives the player cache folder and loads the video SDK libraries.
package com.yy.hiyo.videorecord

interface IVideoPlayService {
    val videoCacheDir: String

    /** Loads the video SDK libraries, then calls callback.initComplete with the result. */
    fun initVideoPlaySdk(callback: VideoSdkSoInitCallback)
}
