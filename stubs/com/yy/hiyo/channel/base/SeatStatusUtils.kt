// Stand-in for the app's seat status helper (com.yy.hiyo.channel.base, not available). A seat status
// is a bit set; the bits are chosen here: MIC_FORBIDDEN (the mic was banned) and MIC_CLOSE (the user
// closed the mic). Both may be set at once.
package com.yy.hiyo.channel.base

object SeatStatusUtils {
    const val MIC_FORBIDDEN = 1 shl 1
    const val MIC_CLOSE = 1 shl 2

    @JvmStatic
    fun isMicForbidden(status: Int): Boolean = status and MIC_FORBIDDEN != 0

    @JvmStatic
    fun isMicClose(status: Int): Boolean = status and MIC_CLOSE != 0
}
