// Stand-in for the live platform SDK's RTC event listener base (tv.athena.live.basesdk.thunderblotwrapper, not
// available): no-op hooks the module overrides; the host calls them on the listeners a component keeps.
package tv.athena.live.basesdk.thunderblotwrapper

import com.thunder.livesdk.ThunderEventHandler

abstract class AbscThunderEventListener {
    open fun onStartPreview() {}
    open fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {}
    open fun onLeaveRoom(status: ThunderEventHandler.RoomStats?) {}
    open fun onRemoteVideoPlay(uid: String?, width: Int, height: Int, elapsed: Int) {}
    open fun onRemoteVideoStopped(uid: String?, stop: Boolean) {}
    open fun onRemoteAudioStopped(uid: String?, stop: Boolean) {}
    open fun onVideoSizeChanged(uid: String?, width: Int, height: Int, rotation: Int) {}
    open fun onRemoteVideoStatsOfUid(uid: String?, stats: ThunderEventHandler.RemoteVideoStats?) {}
}
