// Stand-in for the app's voice room definitions (com.yy.hiyo.voice.base.roomvoice, not available):
// RoomScene marks an int that is a room scene type (8, 9 and 11 are multiplayer scenes).
package com.yy.hiyo.voice.base.roomvoice

object RoomDef {
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class RoomScene
}
