// Stand-in for the app's environment settings (com.yy.appbase.envsetting, not available): the server environment, set by the host.
package com.yy.appbase.envsetting

class EnvSettings private constructor() {
    @JvmField var uriSetting = EnvSettingType.Product

    fun getUriSettingValue(): EnvSettingType = uriSetting

    companion object {
        private val sInstance = EnvSettings()

        @JvmStatic fun instance(): EnvSettings = sInstance
    }
}
