/*
 * Forwards video positions, a background position and bitmap, and the container view to the watch
 * component's multi-video layout update. Each argument may be null and is passed on unchanged, and
 * a null manager or API skips the update.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.graphics.Bitmap
import android.view.ViewGroup
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class UpdateMultiVideoLayoutTask(
    private val manager: LiveRoomComponentManager?,
    private val videoPositionWrappers: ArrayList<VideoPositionWrapper>?,
    private val bgPositionWrapper: VideoPositionWrapper?,
    private val bgBitmap: Bitmap?,
    private val viewContainer: ViewGroup?) : () -> Unit {
    override fun invoke() {
        manager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.updateMultiVideoViewLayoutParam(videoPositionWrappers, bgPositionWrapper, bgBitmap, viewContainer)
    }
}
