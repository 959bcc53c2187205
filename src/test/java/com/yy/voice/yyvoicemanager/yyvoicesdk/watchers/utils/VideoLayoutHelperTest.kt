/*
 * Checks VideoLayoutHelper's geometry. layoutLiveVideos tiles n mics over a w×h area,
 * layoutMicVideos places a column of small slots for a given width, and convertToAthena maps a
 * position to the athena type. tiles reduces each result to position, x, y, width and height.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

import com.yy.hiyo.voice.base.bean.MicInfo
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper
import com.yy.voice.setUpHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.videoarea.VideoPositionWrapper as AthenaPosition

@RunWith(RobolectricTestRunner::class)
class VideoLayoutHelperTest {

    /**
     * Mic i has uid i and position i, for i from 1 to n.
     */
    private fun mics(n: Int) = (1..n).map { MicInfo(it.toLong(), it) }

    private fun tiles(n: Int, w: Int, h: Int) =
        VideoLayoutHelper.layoutLiveVideos(mics(n), w, h).map { listOf(it.position, it.x, it.y, it.width, it.height) }

    @Test
    fun tilesMicsInHalvesOrTwoColumns() {
        // Two mics take halves of the height. For five on 1000×900 there are three rows of 300:
        // pairs 500 wide, and the odd last tile spans the full 1000.
        assertEquals(listOf(listOf(1, 0, 0, 1000, 500), listOf(2, 0, 500, 1000, 500)), tiles(2, 1000, 1000))
        assertEquals(
            listOf(
                listOf(1, 0, 0, 500, 300), listOf(2, 500, 0, 500, 300), listOf(3, 0, 300, 500, 300),
                listOf(4, 500, 300, 500, 300), listOf(5, 0, 600, 1000, 300)
            ),
            tiles(5, 1000, 900)
        )
        // Four on 1000×400 make two rows of 200, so the last tile starts at (500, 200).
        assertEquals(listOf(500, 200, 500, 200), tiles(4, 1000, 400).last().drop(1))
        // mState follows the mic order.
        assertEquals(listOf(1, 2, 3), VideoLayoutHelper.layoutLiveVideos(mics(3), 10, 10).map { it.mState })
        assertEquals(emptyList<Any>(), tiles(0, 1000, 1000))
    }

    @Test
    fun placesMicColumnAtRightEdgeAndConverts() {
        setUpHost()
        // For width 1080 the slots are 34 square at x 1036 (1080 − 44), with y going from 61 to
        // 110 in steps of 49 and state 2.
        val column = VideoLayoutHelper.layoutMicVideos(1080, mics(2))
        assertEquals(
            listOf(VideoPositionWrapper(1, 0, 1036, 61, 34, 34, 2), VideoPositionWrapper(2, 1, 1036, 110, 34, 34, 2)),
            column
        )
        // Null converts to all zeros with uid "0". A real position keeps x, y and size, turns the
        // uid into a string, and ends with 1, the source's second value.
        assertEquals(AthenaPosition("0", 0, 0, 0, 0, 0), VideoLayoutHelper.convertToAthena(null))
        assertEquals(AthenaPosition("2", 1036, 110, 34, 34, 1), VideoLayoutHelper.convertToAthena(column[1]))
    }
}
