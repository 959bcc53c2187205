// Stand-in for the app's room slot (com.yy.hiyo.voice.base.roomvoice, not available): one join of a
// room by a window, with the joiner's callback; room is cleared once the slot has left.
package com.yy.hiyo.voice.base.roomvoice

class RoomSlot(room: AbsVoiceRoom?, @JvmField val callback: IRoomLifeCycleCallback?) {
    @JvmField
    var room: AbsVoiceRoom? = room
}
