// Stand-in for the live platform SDK's toast helper (tv.athena.util.toast, not available): keeps each text and shows
// it on the main thread when RuntimeInfo has a context.
package tv.athena.util.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.util.RuntimeInfo

object ToastUtil {
    val shown = CopyOnWriteArrayList<String>()

    fun showToast(text: String?, duration: Int) {
        shown.add(text ?: "")
        val context = RuntimeInfo.appContext ?: return
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, duration).show() }
    }
}
