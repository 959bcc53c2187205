// Stand-in for ReLinker (com.getkeepsafe.relinker, not on the classpath): the media SDK's native
// libraries are absent, so it records the libraries asked for instead of loading them.
package com.getkeepsafe.relinker

import android.content.Context

object ReLinker {
    @JvmField val requested = mutableListOf<String>()

    /**
     * Only records the name; ReLinker itself loads the native library.
     */
    @JvmStatic fun loadLibrary(context: Context?, library: String) {
        requested.add(library)
    }
}
