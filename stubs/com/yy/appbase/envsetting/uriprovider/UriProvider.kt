// Stand-in for the app's server address provider (com.yy.appbase.envsetting.uriprovider, not available): the data-centre id, set by the host.
package com.yy.appbase.envsetting.uriprovider

object UriProvider {
    @JvmField var idc = 0

    @JvmStatic fun getIdc(): Int = idc
}
