package com.yy.voice.mediav1impl.room

/**
 * Where a room media service stands in joining its channel.
 */
enum class JoinRoomState {
    NONE,
    JOINING,
    SUCCESS,
    FAIL
}
