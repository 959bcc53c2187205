// Stand-in for the SVGA animation view (com.opensource.svgaplayer, not on the classpath): a plain
// ImageView that records whether its animation was stopped.
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {
    var stopped = false

    /**
     * Only sets a flag; the library's view also halts playback.
     */
    fun stopAnimation() { stopped = true }
}
