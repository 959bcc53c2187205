// Stand-in for the live platform SDK's GSLB settings bean (tv.athena.live.api, not available): holds what the module sets.
package tv.athena.live.api

import android.app.Application

class GslbSDKConfig {
    var application: Application? = null
    var gslbAppId: String? = null
    var printLog = false

    fun setShouldGslbPrintLog(print: Boolean) {
        printLog = print
    }
}
