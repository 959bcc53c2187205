// Stand-in for the app's SVGA animation loader (com.yy.framework.core.ui.svga, not available):
// plays nothing, records each request.
package com.yy.framework.core.ui.svga

import com.opensource.svgaplayer.SVGAImageView

object SvgaLoader {
    class Request(val view: SVGAImageView?, val asset: String, val loop: Boolean)

    @JvmField val requests = mutableListOf<Request>()

    @JvmStatic fun load(view: SVGAImageView?, asset: String, loop: Boolean) {
        requests.add(Request(view, asset, loop))
    }
}
