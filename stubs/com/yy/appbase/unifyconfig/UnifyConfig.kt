// Stand-in for the app's remote config store (com.yy.appbase.unifyconfig, not available): keeps the config
// object the host set for each code.
package com.yy.appbase.unifyconfig

object UnifyConfig {
    private val configs = HashMap<BssCode, Any>()

    fun setConfigData(code: BssCode, config: Any?) {
        synchronized(configs) { if (config == null) configs.remove(code) else configs[code] = config }
    }

    fun getConfigData(code: BssCode): Any? = synchronized(configs) { configs[code] }
}
