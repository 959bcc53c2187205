// Stand-in for the app's voice-engine callback (com.yy.hiyo.voice.base.bean.event, not available):
// speaking volumes, channel join, audio data and app messages delivered by the voice service.
package com.yy.hiyo.voice.base.bean.event

interface VoiceCallBack {
    fun onSpeakingChanged(map: Map<Long, Int>?, totalVolume: Int)
    fun onJoinChannelSuccess(channel: String?, uid: Long, elapsed: Int)
    fun onAudioPlayData(channelName: String?, playerId: String?, pcmData: ByteArray?, timestamp: Long)
    fun onAudioPlaySpectrumData(specData: ByteArray?)
    fun onAudioPlayTimestamp(timestamp: Int)
    fun onAudioPlayTimestamp(posMap: Map<Long, Int>?)
    fun onReceiveUserAppMsgData(data: ByteArray?, uid: String?)
    fun onReceiveAppMsgDataFailedStatus(status: Int)
}
