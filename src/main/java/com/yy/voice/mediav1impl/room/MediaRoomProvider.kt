/*
 * Supplies one read-only MediaRoomData to its users.
 */
package com.yy.voice.mediav1impl.room

import com.yy.hiyo.voice.base.mediav1.bean.MediaRoomData

interface MediaRoomProvider {
    val roomData: MediaRoomData
}
