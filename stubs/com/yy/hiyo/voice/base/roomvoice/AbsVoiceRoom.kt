// Stand-in for the app's voice rooms (com.yy.hiyo.voice.base.roomvoice, not available). A room keeps
// the state its manager moves it to (1 active, 2 left, 3 in background) and the scene, asks the
// manager to join when it becomes active (relive when coming back from background or after the
// network returns) and to leave when it is left, and tells its slots' callbacks.
package com.yy.hiyo.voice.base.roomvoice

import java.util.concurrent.CopyOnWriteArrayList

abstract class AbsVoiceRoom(
    @JvmField val mSessionId: String,
    @JvmField val callback: ISingleRoomCallbackNew
) {
    /** Slots that joined this room. */
    @JvmField
    val roomSlots: MutableList<RoomSlot> = CopyOnWriteArrayList()

    /** How many slots currently show this room. */
    @JvmField
    var showWindow: Int = 0

    @Volatile
    var state: Int = 0
        private set

    @Volatile
    var sceneType: Int = 0
        private set

    @Volatile
    var networkValid: Boolean = true
        private set

    open fun changeToState(state: Int, sceneType: Int) {
        val old = this.state
        this.state = state
        this.sceneType = sceneType
        if (state == 1 && old != 1) callback.joinRoomReq(this, old == 3)
        if (state == 2 && old != 2) callback.leaveRoomReq(this)
        for (slot in roomSlots) {
            if (slot.room === this) slot.callback?.onStateChanged(state, sceneType)
        }
    }

    open fun onNetValidChanged(validBefore: Boolean, validAfter: Boolean) {
        networkValid = validAfter
        if (!validBefore && validAfter && state == 1) callback.joinRoomReq(this, true)
    }
}

/** A one-to-one or single-seat voice room. */
class BaseVoiceRoom(sessionId: String, callback: ISingleRoomCallbackNew) : AbsVoiceRoom(sessionId, callback)

/** A multiplayer voice room (scenes 8, 9 and 11). */
class MultiplayerRoom(sessionId: String, callback: ISingleRoomCallbackNew) : AbsVoiceRoom(sessionId, callback)
