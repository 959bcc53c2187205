/*
 * Computes tile rectangles as VideoPositionWrapper lists for live videos and mic avatars, converts
 * one wrapper to the Athena wrapper type, and reads a view's size. layoutLiveVideos splits the
 * given area into two stacked halves for up to two entries, or into a two-column grid for more.
 * layoutMicVideos stacks fixed-size square tiles in one column near the right edge.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

import android.view.View
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.ResolutionUtils
import com.yy.framework.core.ui.StatusBarManager
import com.yy.hiyo.voice.base.bean.MicInfo
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper

object VideoLayoutHelper {

    /**
     * Each wrapper's position is index + 1, so numbering starts at 1. Empty input returns an empty
     * list.
     */
    fun layoutLiveVideos(liveInfo: List<MicInfo>, width: Int, height: Int): ArrayList<VideoPositionWrapper> {
        val list = arrayListOf<VideoPositionWrapper>()
        var top = 0
        var left = 0
        if (liveInfo.isEmpty()) {
            return list
        }
        when {
            // With one or two entries, each one spans the full width and half the height, stacked.
            // For example, a height of 1000 gives tiles at top 0 and top 500, each 500 high. A
            // single entry still gets only the top half.
            liveInfo.size <= 2 -> {
                liveInfo.forEachIndexed { index, micInfo ->
                    when {
                        index == 0 -> {
                            list.add(VideoPositionWrapper(micInfo.uid, index + 1, left, top, width, height / 2, micInfo.status))
                            top += (height / 2)
                        }
                        index == 1 -> {
                            list.add(VideoPositionWrapper(micInfo.uid, index + 1, left, top, width, height / 2, micInfo.status))
                        }
                    }
                }
            }
            else -> {
                liveInfo.forEachIndexed { index, micInfo ->
                    val isLast = index == liveInfo.size - 1
                    // The row count rounds up: 5 entries give 3 rows, and 4 entries give 2.
                    val line: Int =
                        if (liveInfo.size % 2 == 0) liveInfo.size / 2 else (liveInfo.size + 1) / 2

                    val videoW = width / 2
                    val videoH = height / line
                    // The last tile spans the full width when it sits alone in its row, which
                    // happens at an even index with an odd count. For example, 5 entries in
                    // 1080×1200 put index 4 at (0, 800) with size 1080×400. An odd last index
                    // fills the right half of a complete row.
                    if (isLast) {
                        list.add(
                            VideoPositionWrapper(
                                micInfo.uid,
                                index + 1,
                                left,
                                top,
                                if (index % 2 == 1) videoW else width,
                                videoH,
                                micInfo.status
                            )
                        )
                    } else {
                        when {
                            // Even indices start a row at the left edge. Odd indices take the
                            // right half, then reset left and move top down one row.
                            index % 2 == 0 -> {
                                list.add(VideoPositionWrapper(micInfo.uid, index + 1, left, top, videoW, videoH, micInfo.status))
                                left += videoW
                            }
                            index % 2 == 1 -> {
                                list.add(VideoPositionWrapper(micInfo.uid, index + 1, left, top, videoW, videoH, micInfo.status))
                                left = 0
                                top += videoH
                            }
                        }
                    }
                }
            }
        }
        return list
    }

    fun layoutMicVideos(width: Int, mic: List<MicInfo>): ArrayList<VideoPositionWrapper> {

        // Tiles are 34dp squares. Here the position is the 0-based index, and the status is always
        // 2.
        val widthHeight = ResolutionUtils.dip2Px(34f)
        val marginRight = ResolutionUtils.dip2Px(10f)
        // The first tile starts 61dp from the top, plus the status bar height when the bar is
        // translucent, so that the tiles clear it.
        val initialMarginTop = if (StatusBarManager.isTranslucent()) {
            val statusHeight: Int =
                StatusBarManager.getStatusBarHeight(RuntimeContext.sApplicationContext)
            ResolutionUtils.dip2Px(61f) + statusHeight
        } else {
            ResolutionUtils.dip2Px(61f)
        }
        val marginTop = ResolutionUtils.dip2Px(15f)
        // Every tile sits in the one column at x; y moves down a tile and a gap each time.
        val x = width - widthHeight - marginRight
        var y = initialMarginTop
        val list = arrayListOf<VideoPositionWrapper>()
        mic.forEachIndexed { index, micInfo ->
            list.add(VideoPositionWrapper(micInfo.uid, index, x, y, widthHeight, widthHeight, 2))
            y += (widthHeight + marginTop)
        }
        return list
    }

    // 无 wrapper 时 uid 传 "0"
    fun convertToAthena(wrapper: VideoPositionWrapper?): tv.athena.live.api.videoarea.VideoPositionWrapper {
        // The uid becomes its decimal string, and a null wrapper also gives a zero rectangle and
        // position.
        return tv.athena.live.api.videoarea.VideoPositionWrapper(wrapper?.let { "${it.uid}" } ?: "0", wrapper?.x ?: 0, wrapper?.y ?: 0, wrapper?.width ?: 0, wrapper?.height ?: 0, wrapper?.position ?: 0)
    }

    /**
     * Both values are 0 until the view has been laid out.
     */
    fun getViewSize(v: View): IntArray {
        return intArrayOf(v.width, v.height)
    }
}
