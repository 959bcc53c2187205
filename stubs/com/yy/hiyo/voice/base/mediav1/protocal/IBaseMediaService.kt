// Stand-in for the app's room media service base (com.yy.hiyo.voice.base.mediav1.protocal, not
// available): the room hands every service the host's stream callback and its join progress.
package com.yy.hiyo.voice.base.mediav1.protocal

interface IBaseMediaService {
    fun setWatchLiveCallback(callback: Any)
    fun onJoining() {}
    fun onJoinSuccess() {}
    fun onJoinFail(code: Int, reason: String) {}
    fun onDestroy()
}
