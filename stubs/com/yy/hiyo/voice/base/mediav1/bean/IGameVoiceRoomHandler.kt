// Stand-in for the app's game voice sub-room API (com.yy.hiyo.voice.base.mediav1.bean, not
// available): joins, leaves, publishes in and subscribes to sub-rooms; the module implements it.
package com.yy.hiyo.voice.base.mediav1.bean

import com.yy.appbase.callback.ICommonCallback

interface IGameVoiceRoomHandler {
    fun tempJoinRoom(data: JoinRoomData, callback: ICommonCallback<JoinRoomData>?)
    fun tempLeaveRoom(cid: String, callback: ICommonCallback<String>?)
    fun startPublishVoice(cid: String)
    fun stopPublishVoice(cid: String)
    fun subscribeLiveRoom(cid: String, uids: MutableList<Long>)
    fun unSubscribeLiveRoom(cid: String, uids: MutableList<Long>)
    fun unSubscribeLiveRooms(mSubScribeRoomIds: HashSet<String>)
    fun destroyGame(reason: Int)
}
