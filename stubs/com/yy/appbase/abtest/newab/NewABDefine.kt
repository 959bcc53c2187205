// Stand-in for the app's AB test definitions (com.yy.appbase.abtest.newab, not available):
// each test holds the group the host assigns (null until assigned).
package com.yy.appbase.abtest.newab

import com.yy.appbase.abtest.IAB

class NewABDefine {
    var test: IAB? = null

    companion object {
        @JvmField val CDN_MULTI_INSTANCE = NewABDefine()
        @JvmField val CUSTOM_VIDEO_CAMERA_USE = NewABDefine()
        @JvmField val VOD_RENDER_MODE_2 = NewABDefine()
        @JvmField val CDN_VIDEO_USE_QUIC = NewABDefine()
        @JvmField val CDN_VIDEO_USE_QUIC2 = NewABDefine()
    }
}
