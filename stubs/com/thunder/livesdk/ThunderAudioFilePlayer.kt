// Stand-in for the RTC SDK's audio file player (com.thunder.livesdk, not available): a device stand-in that records
// what was asked and keeps the module's callback so the host can deliver playback events through it.
package com.thunder.livesdk

class ThunderAudioFilePlayer {
    var callback: IThunderAudioFilePlayerCallback? = null
    var openedPath: String? = null
    var publishing = false
    var playing = false

    fun setPlayerNotify(callback: IThunderAudioFilePlayerCallback?) {
        this.callback = callback
    }

    fun open(path: String?) {
        openedPath = path
    }

    fun enablePublish(enable: Boolean) {
        publishing = enable
    }

    fun play() {
        playing = true
    }

    fun stop() {
        playing = false
    }

    interface IThunderAudioFilePlayerCallback {
        fun onAudioFilePlaying()
        fun onAudioFilePause()
        fun onAudioFileResume()
        fun onAudioFileStop()
        fun onAudioFilePlayError(error: Int)
        fun onAudioFileSeekComplete(pos: Int)
        fun onAudioFilePlayEnd()
        fun onAudioFileVolume(timeStamp: Long, totalTime: Long, currentTime: Long)
    }
}
