// Stand-in for the app's room voice subscription API (com.yy.hiyo.voice.base.mediav1.protocal, not
// available), implemented by the module's VoiceRoomVoiceManager.
package com.yy.hiyo.voice.base.mediav1.protocal

interface IVoiceManager {
    fun subscribeOtherRoomVoice(otherCid: String, uids: List<Long>, disSubPrevious: Boolean)
    fun unsubscribeOtherRoomVoice(otherCid: String, uids: List<Long>)
    fun unsubscribeOtherRoomVoice(otherCid: String)
    fun unsubscribeAllOtherRoomVoice()
}
