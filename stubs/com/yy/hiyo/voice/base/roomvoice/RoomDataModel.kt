// Stand-in for the app's voice room server model (com.yy.hiyo.voice.base.roomvoice, not available):
// records each request the manager sends for a room, in order, so a host or test can read them.
package com.yy.hiyo.voice.base.roomvoice

import java.util.concurrent.CopyOnWriteArrayList

class RoomDataModel(val rooms: Map<String, AbsVoiceRoom>) {

    /** action is "join", "leave", "mic" or "heartbeat"; flag is relive (join) or enable (mic). */
    data class Request(val action: String, val sessionId: String, val flag: Boolean = false)

    val requests: MutableList<Request> = CopyOnWriteArrayList()

    fun joinRoomReq(room: AbsVoiceRoom, relive: Boolean) {
        requests.add(Request("join", room.mSessionId, relive))
    }

    fun leaveRoomReq(room: AbsVoiceRoom) {
        requests.add(Request("leave", room.mSessionId))
    }

    fun micOperateReq(room: AbsVoiceRoom, enable: Boolean) {
        requests.add(Request("mic", room.mSessionId, enable))
    }

    fun roomHeartbeatReq(room: AbsVoiceRoom) {
        requests.add(Request("heartbeat", room.mSessionId))
    }
}
