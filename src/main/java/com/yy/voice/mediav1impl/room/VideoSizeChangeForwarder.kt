/*
 * Forwards each video size change unchanged to onUi as a VideoSizeChangeNotifier.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.extensions.onUi
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoSizeChangeListener

/**
 * 转发给Ui的回调
 */
internal class VideoSizeChangeForwarder(private val manager: VoiceRoomLiveManager) : OnVideoSizeChangeListener {
    override fun onVideoSizeChangeListener(uid: String, w: Int, h: Int, rotation: Int) {
        // There is no filtering, so every call produces a notifier whatever the uid or size.
        onUi(VideoSizeChangeNotifier(manager, uid, w, h, rotation))
    }
}
