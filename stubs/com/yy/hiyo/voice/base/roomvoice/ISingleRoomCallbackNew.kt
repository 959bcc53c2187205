// Stand-in for the app's room request callback (com.yy.hiyo.voice.base.roomvoice, not available):
// a voice room asks its manager to join or leave its session.
package com.yy.hiyo.voice.base.roomvoice

interface ISingleRoomCallbackNew {
    fun joinRoomReq(room: AbsVoiceRoom, relive: Boolean)
    fun leaveRoomReq(room: AbsVoiceRoom)
}
