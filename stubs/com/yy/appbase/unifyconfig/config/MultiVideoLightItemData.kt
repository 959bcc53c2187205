// Stand-in for one item of the app's multi-video light effect config (com.yy.appbase.unifyconfig.config, not available):
// the effect's downloadable resource.
package com.yy.appbase.unifyconfig.config

class MultiVideoLightItemData(var dresource: MultiVideoLightResource? = null)

/** Where the effect file is downloaded from, its md5 and the folder it is kept in. */
class MultiVideoLightResource(var url: String = "", var md5: String? = null, var dir: String? = null)
