// Stand-in for the app's common HTTP header values (com.yy.appbase.http, not available): set by the host.
package com.yy.appbase.http

object CommonHttpHeader {
    @JvmField var appVer = ""
    @JvmField var hagoDeviceId = ""
    @JvmField var authToken = ""

    @JvmStatic fun getAppVer(): String = appVer
    @JvmStatic fun getHagoDeviceId(): String = hagoDeviceId
    @JvmStatic fun getAuthToken(): String = authToken
}
