/*
 * When invoked, sends the uid, width, height and rotation fixed at construction to each video-size
 * listener the owner holds at that moment.
 */
package com.yy.voice.mediav1impl.room

class VideoSizeChangeNotifier(
    private val owner: VoiceRoomLiveManager,
    private val uid: String,
    private val width: Int,
    private val height: Int,
    private val rotation: Int,
) : () -> Unit {
    override fun invoke() {
        VoiceRoomLiveManager.getVideoSizeChangeListeners(owner).forEach {
            it.onVideoSizeChangeListener(uid, width, height, rotation)
        }
    }
}
