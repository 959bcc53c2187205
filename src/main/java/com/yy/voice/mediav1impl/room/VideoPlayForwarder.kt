/*
 * Relays video-play events: the manager's own listener is called first, synchronously, and then a
 * VideoPlayNotifier is passed to onUi.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.extensions.onUi
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoPlayListener

internal class VideoPlayForwarder(private val manager: VoiceRoomLiveManager) : OnVideoPlayListener {
    override fun onVideoPlay(streamInfo: StreamInfo) {
        // When mOnVideoPlayListener is null this call is skipped, but onUi still runs.
        manager.mOnVideoPlayListener?.onVideoPlay(streamInfo)
        onUi(VideoPlayNotifier(manager, streamInfo))
    }
}
