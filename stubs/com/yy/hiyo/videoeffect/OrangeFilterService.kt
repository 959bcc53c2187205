// Stand-in for the app's face-filter service (com.yy.hiyo.videoeffect, not available). The filter
// engine is not rebuilt: OrangeFilterManager keeps the mask id last asked for.
package com.yy.hiyo.videoeffect

interface OrangeFilterService {
    class OrangeFilterManager private constructor() {
        /** Mask id last passed to useMask; -1 before any. */
        @Volatile
        var currentMaskId: Int = -1
            private set

        fun useMask(maskId: Int) {
            currentMaskId = maskId
        }

        companion object {
            private val instance = OrangeFilterManager()

            @JvmStatic
            fun getInstance(): OrangeFilterManager = instance
        }
    }
}
