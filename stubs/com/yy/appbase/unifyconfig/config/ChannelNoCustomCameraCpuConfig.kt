// Stand-in for the app's remote config of CPUs that must not use the custom camera (com.yy.appbase.unifyconfig.config, not available):
// whether this device's CPU is listed, set by the host.
package com.yy.appbase.unifyconfig.config

object ChannelNoCustomCameraCpuConfig {
    @JvmField var matchCpu = false

    @JvmStatic fun getIsMatchCpu(): Boolean = matchCpu
}
