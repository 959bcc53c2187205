// Stand-in for the app's backup host config (com.yy.appbase.unifyconfig.config, not available): host
// replacements from the server and the built-in ones, both filled by the host.
package com.yy.appbase.unifyconfig.config

object BackupHostConfig {
    @JvmField val sReplaceHostList: MutableMap<String, Any> = HashMap()
    @JvmField val sHardCodeHostMap: MutableMap<String, String> = HashMap()
}
