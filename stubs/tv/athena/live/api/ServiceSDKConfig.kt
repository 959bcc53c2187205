// Stand-in for the live platform SDK's service settings bean (tv.athena.live.api, not available): holds what the module sets.
package tv.athena.live.api

class ServiceSDKConfig {
    var routeArgs: String? = null
    var loginToken: String? = null
    var businessVersion: String? = null
    var loginUid: String? = null
    var initService = false

    fun setNeedInitService(need: Boolean) {
        initService = need
    }
}
