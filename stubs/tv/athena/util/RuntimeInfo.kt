// Stand-in for the live platform SDK's runtime globals (tv.athena.util, not available): keeps the app context.
package tv.athena.util

import android.content.Context

object RuntimeInfo {
    var appContext: Context? = null

    fun setSAppContext(context: Context?) {
        appContext = context
    }
}
