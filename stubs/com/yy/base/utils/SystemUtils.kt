// Stand-in for the app's build/environment helper (com.yy.base.utils, not available): the host
// sets whether the test-environment settings are shown.
package com.yy.base.utils

object SystemUtils {
    @JvmField var showEnvSetting = false
    @JvmStatic fun isShowEnvSetting() = showEnvSetting
}
