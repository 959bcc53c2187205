// Stand-in for the live platform SDK's init settings bean (tv.athena.live.api, not available): holds what the module sets.
package tv.athena.live.api

class LivePlatformConfig {
    var compAppId: String? = null
    var mediaConfig: MediaSDKConfig? = null
    var channelBroadcastGroupType: String? = null
    var gslbSDKConfig: GslbSDKConfig? = null
    var logDelegate: ILogDelegate? = null
    var serviceConfig: ServiceSDKConfig? = null

    fun setServiceSDKConfig(config: ServiceSDKConfig) {
        serviceConfig = config
    }
}
