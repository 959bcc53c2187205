// Stand-in for the app's remote config of devices that buffer multi-video (com.yy.appbase.unifyconfig.config, not available).
package com.yy.appbase.unifyconfig.config

class MultiVideoEnableBufferDevicesConfig(var data: MultiVideoEnableBufferDevicesData? = null) {
    companion object {
        /** Device models always buffered; filled by the host. */
        @JvmField val hardcodeDeviceList: MutableList<String> = ArrayList()
    }
}

class MultiVideoEnableBufferDevicesData(
    var enableConfig: Boolean? = null,
    /** Device models (Build.MODEL). */
    var deviceList: List<String>? = null
)
