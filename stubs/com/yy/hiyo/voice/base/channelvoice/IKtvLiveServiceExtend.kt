// Stand-in for the app's voice channel service (com.yy.hiyo.voice.base.channelvoice, not available):
// the host registers an implementation with the service manager; the module joins and leaves voice
// channels through it.
package com.yy.hiyo.voice.base.channelvoice

import com.yy.hiyo.voice.base.bean.event.VoiceCallBack

interface IKtvLiveServiceExtend {
    /** Voice engine choice; mSessionId is the session the choice was made for. */
    enum class VoiceType {
        YYVOICE;

        @JvmField
        var mSessionId: String = ""
    }

    fun joinNonMultiRoom(sessionId: String?, uid: Long, voiceType: VoiceType?, callback: VoiceCallBack?)
    fun exitChannel(sessionId: String?)
    fun enablePublishAudio(enable: Int)
}
