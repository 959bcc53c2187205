// Stand-in for the app's storage-folder helper (com.yy.base.utils.filestorage, not available):
// folders live under the application context's files directory.
package com.yy.base.utils.filestorage

import com.yy.base.env.RuntimeContext
import java.io.File

class FileStorageUtils private constructor() {
    /** The folder [name] under the app's files dir, created when [create] is true; other flags are ignored. */
    @Suppress("UNUSED_PARAMETER")
    fun getDir(name: String, create: Boolean, external: Boolean, cache: Boolean, type: Int): File {
        val dir = File(RuntimeContext.sApplicationContext.filesDir, name)
        if (create) dir.mkdirs()
        return dir
    }

    companion object {
        private val instance = FileStorageUtils()
        @JvmStatic fun getInstance() = instance
    }
}
