// Stand-in for the app's voice room manager API (com.yy.hiyo.voice.base.roomvoice, not available),
// implemented by the module's RoomManagerController.
package com.yy.hiyo.voice.base.roomvoice

import com.yy.hiyo.voice.base.channelvoice.IKtvLiveServiceExtend

interface IRoomManagerService {
    fun joinRoom(sessionId: String, sceneType: Int, callback: IRoomLifeCycleCallback?): RoomSlot
    fun isNetworkAvailable(): Boolean
    fun selectVoiceType(voiceType: IKtvLiveServiceExtend.VoiceType)
}
