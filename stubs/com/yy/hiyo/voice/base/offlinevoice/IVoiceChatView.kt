// Stand-in for the app's voice message view API (com.yy.hiyo.voice.base.offlinevoice, not available),
// implemented by the module's VoiceChatView.
package com.yy.hiyo.voice.base.offlinevoice

interface IVoiceChatView {
    fun bindVoiceInfo(chatInfo: VoiceChatInfo)
}
