// Stand-in for the app's radio live config values (com.yy.appbase.unifyconfig.config, not available).
package com.yy.appbase.unifyconfig.config

class RadioLiveConfigData(
    /** How long a stall lasts before it is reported, in ms. */
    var simpleCartonContinuousMillis: Long = 3000L,
    var radioPreload: Boolean = false,
    var dynamicBeauty: Boolean = false
) {
    companion object {
        @JvmField val DEFAULT = RadioLiveConfigData()
    }
}
