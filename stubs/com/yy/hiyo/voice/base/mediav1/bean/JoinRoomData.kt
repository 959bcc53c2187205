// Stand-in for the app's sub-room join request (com.yy.hiyo.voice.base.mediav1.bean, not available).
package com.yy.hiyo.voice.base.mediav1.bean

data class JoinRoomData(val cid: String, val token: String = "")
