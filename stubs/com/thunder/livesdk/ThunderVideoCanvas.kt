// Stand-in for the RTC SDK's render target bean (com.thunder.livesdk, not available): a view bound to a uid.
package com.thunder.livesdk

import android.view.View

class ThunderVideoCanvas(val view: View, val renderMode: Int, val uid: String)
