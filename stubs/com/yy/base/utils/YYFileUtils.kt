// Stand-in for the app's file helpers (com.yy.base.utils, not available).
package com.yy.base.utils

import java.io.File
import java.util.zip.ZipInputStream

object YYFileUtils {
    /** Extracts the zip at [zipPath] into [destDir]; false on any error or an entry leaving destDir. */
    @JvmStatic fun unZip(zipPath: String?, destDir: String?): Boolean {
        if (zipPath == null || destDir == null) return false
        return try {
            val root = File(destDir).canonicalFile
            root.mkdirs()
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val out = File(root, entry.name).canonicalFile
                    if (!out.path.startsWith(root.path + File.separator)) return false
                    if (entry.isDirectory) out.mkdirs()
                    else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
