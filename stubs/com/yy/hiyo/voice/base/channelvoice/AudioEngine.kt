// Stand-in for the app's audio-file player API (com.yy.hiyo.voice.base.channelvoice, not available):
// IVoiceEngine is the host's engine handing out SDK players (as untyped objects), IRtcEnginer wraps
// them as IEngineAudioPlayer; the module implements the latter two.
package com.yy.hiyo.voice.base.channelvoice

interface IVoiceEngine {
    fun createAudioFilePlayer(): Any?
    fun destroyAudioFilePlayer(player: Any?)
}

interface IRtcEnginer {
    fun createAudioFilePlayer(): IEngineAudioPlayer
    fun destroyAudioFilePlayer(engineAudioPlayer: IEngineAudioPlayer?)
}

interface IEngineAudioPlayer {
    fun setPlayerNotify(callback: NotifyCallback?)
    fun open(filePath: String?): Boolean
    fun enablePublish(enable: Boolean)
    fun play()
    fun stop()

    interface NotifyCallback {
        fun onAudioFilePlayEnd()
        fun onAudioFileVolume(timeStamp: Long, totalTime: Long, currentTime: Long)
    }
}
