// Stand-in for the live platform SDK's per-room component manager (tv.athena.live.base.manager, not available).
// Made by LivePlatformService.createLiveRoomComponentManager; hands out the recording BroadcastComponent and
// WatchComponent for the components its config selected (null otherwise), and records room joins/leaves and
// broadcast registrations together with the module's callbacks so the host can answer them.
package tv.athena.live.base.manager

import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.BroadcastComponent
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.channel.IChannelService
import tv.athena.live.api.wath.WatchComponent
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.LiveRoomBzMode

class LiveRoomComponentManager(val uid: Long, val config: ComponentConfig, val mode: LiveRoomBzMode) {
    val broadcast = BroadcastComponent()
    val watch = WatchComponent()
    var thunderActivated = false
    /** The preload flag of the last leave(); null while not left. */
    var leftWithPreload: Boolean? = null
    /** Stream room id to (info, callback) of each registered broadcast. */
    val broadcasts = mutableMapOf<String, Pair<String?, IDataCallback<Int?>?>>()
    val unregisterCallbacks = mutableMapOf<String, IDataCallback<Int?>?>()
    /** Channel id to the join callback, for each joinRoom not yet left. */
    val joinedRooms = mutableMapOf<String, IDataCallback<IChannelService.EnterChannelResult>>()
    var lastJoinUid = 0L
    var lastJoinToken: String? = null
    val leftRooms = mutableListOf<String>()

    fun activatingThunderHandle() {
        thunderActivated = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getOtherComponentApi(cls: Class<T>): T = when (cls) {
        IBroadcastComponentApi::class.java -> if (config.broadcast) broadcast else null
        WatchComponentApi::class.java -> if (config.watch) watch else null
        else -> null
    } as T

    fun registerBroadcastByStreamRoomId(streamRoomId: String, info: String?, callback: IDataCallback<Int?>?) {
        broadcasts[streamRoomId] = info to callback
    }

    fun unRegisterBroadcastByStreamRoomId(streamRoomId: String, callback: IDataCallback<Int?>?) {
        broadcasts.remove(streamRoomId)
        unregisterCallbacks[streamRoomId] = callback
    }

    fun joinRoom(
        uid: Long, uidStr: String, channelId: String, token: String?,
        callback: IDataCallback<IChannelService.EnterChannelResult>
    ) {
        lastJoinUid = uid
        lastJoinToken = token
        joinedRooms[channelId] = callback
    }

    fun leaveRoom(uid: Long, channelId: String) {
        joinedRooms.remove(channelId)
        leftRooms.add(channelId)
    }

    fun leave(preload: Boolean) {
        leftWithPreload = preload
    }
}
