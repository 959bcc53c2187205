/*
 * When invoked, tells each video-play listener the owner holds at that moment about the captured
 * stream, which may be null.
 */
package com.yy.voice.mediav1impl.room

import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo

class VideoPlayNotifier(
    private val owner: VoiceRoomLiveManager,
    private val streamInfo: StreamInfo?,
) : () -> Unit {
    override fun invoke() {
        VoiceRoomLiveManager.getVideoPlayListeners(owner).forEach {
            it.onVideoPlay(streamInfo)
        }
    }
}
