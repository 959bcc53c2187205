// Stand-in for the app's CDN player A/B switch (com.yy.hiyo.voice.base.channelvoice, not available):
// whether the CDN player renders straight to its surface; the host sets the flag.
package com.yy.hiyo.voice.base.channelvoice

object CdnPlayerABManager {
    @Volatile
    var renderDirectToSurface = false

    fun shouldRenderDirectToSurface(): Boolean = renderDirectToSurface
}
