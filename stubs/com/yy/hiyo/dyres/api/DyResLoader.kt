// Stand-in for the app's dynamic resource loader (com.yy.hiyo.dyres.api, not available). Downloading
// and SVGA playback are not rebuilt: each request is recorded so a host or test can see what was
// asked to play in which view.
package com.yy.hiyo.dyres.api

import com.opensource.svgaplayer.SVGAImageView
import java.util.concurrent.CopyOnWriteArrayList

object DyResLoader {
    class SvgaRequest(val view: SVGAImageView, val resource: Any?, val autoPlay: Boolean)

    val svgaRequests: MutableList<SvgaRequest> = CopyOnWriteArrayList()

    fun loadSvga(view: SVGAImageView, resource: Any?, autoPlay: Boolean) {
        svgaRequests.add(SvgaRequest(view, resource, autoPlay))
    }
}
