// Stand-in for the app's multi-video light effect config (com.yy.appbase.unifyconfig.config, not available):
// turns an item's resource into what the dynamic resource loader (DyResLoader.loadSvga) takes.
package com.yy.appbase.unifyconfig.config

class MultiVideoLightConfig {
    companion object {
        fun parseToDr(res: MultiVideoLightResource): DynamicResource =
            DynamicResource(res.url, res.md5 ?: "", res.dir ?: "")
    }
}

/** A downloadable file as the dynamic resource loader takes it: url, expected md5, folder kept in. */
class DynamicResource(val url: String, val md5: String, val dir: String)
