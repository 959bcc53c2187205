// Stand-in for the app's hardware info helper (com.yy.base.utils, not available).
package com.yy.base.utils

import android.os.Build

object HardwareUtils {
    @JvmStatic fun getCpuRealName(): String = Build.HARDWARE ?: ""
    @JvmStatic fun getCpuCoreCount(): Int = Runtime.getRuntime().availableProcessors()
    @JvmStatic fun getCpuArch(): String = System.getProperty("os.arch") ?: ""
}
