// Stand-in for the live platform SDK's room component selection (tv.athena.live.base.manager, not available):
// the builder records which components the module asked for.
package tv.athena.live.base.manager

class ComponentConfig {
    var broadcast = false
    var watch = false
    var roomInfoV2 = false

    class Builder {
        private val config = ComponentConfig()
        fun broadcastComponent() = apply { config.broadcast = true }
        fun watchComonent() = apply { config.watch = true }
        fun roomInfoV2component() = apply { config.roomInfoV2 = true }
        fun build(): ComponentConfig = config
    }
}
