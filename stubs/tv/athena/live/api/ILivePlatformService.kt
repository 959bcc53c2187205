// Stand-in for the live platform SDK's entry service (tv.athena.live.api, not available). LivePlatformService is the
// recording implementation the host registers in Axis: it keeps the init config and every room manager it created.
package tv.athena.live.api

import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.base.LiveRoomBzMode
import tv.athena.live.base.manager.ComponentConfig
import tv.athena.live.base.manager.LiveRoomComponentManager

interface ILivePlatformService {
    fun init(config: LivePlatformConfig)
    fun createLiveRoomComponentManager(uid: Long, config: ComponentConfig, mode: LiveRoomBzMode): LiveRoomComponentManager
}

class LivePlatformService : ILivePlatformService {
    var config: LivePlatformConfig? = null
    val managers = CopyOnWriteArrayList<LiveRoomComponentManager>()

    override fun init(config: LivePlatformConfig) {
        this.config = config
    }

    override fun createLiveRoomComponentManager(uid: Long, config: ComponentConfig, mode: LiveRoomBzMode) =
        LiveRoomComponentManager(uid, config, mode).also { managers.add(it) }
}
