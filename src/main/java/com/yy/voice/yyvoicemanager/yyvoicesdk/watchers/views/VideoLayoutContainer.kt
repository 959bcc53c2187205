package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper

class VideoLayoutContainer : YYFrameLayout
{
    private val tagPrefix : String  = "full"

    constructor(ctx: Context) : super(ctx)
    {

    }

    /**
     * Called when show a video.
     *
     * @param uid uid of user, also used as the tag of the slot view
     * @param videoPosition position and size of the video
     */
    fun showVideo(uid: Long, videoPosition: VideoPositionWrapper) {
        // The tag is the boxed uid; findViewWithTag compares with equals, so only views tagged
        // with an equal Long match, never the "full"-prefixed strings.
        var slot: VideoSlotView? = findViewWithTag<View>(uid) as? VideoSlotView
        if (slot == null) {
            slot = VideoSlotView(context)
            slot.tag = uid
            slot.showLoading(uid, this, createLayoutParams(videoPosition))
        } else if (slot.isHidden()) {
            // A hidden slot is already detached, so hideLoading here only stops the animation
            // again before the slot is re-added and its children rebuilt.
            slot.hideLoading()
            slot.showLoading(uid, this, createLayoutParams(videoPosition))
        } else {
            // A visible slot keeps its avatar and animation; only its position and size change.
            slot.layoutParams = createLayoutParams(videoPosition)
        }
    }

    /**
     * Called when hide a video.
     *
     * @param uid uid of user
     */
    fun hideVideo(uid: Long) {
        val slot = findViewWithTag<View>(uid) as? VideoSlotView
        slot?.hideLoading()
    }

    /**
     * Called when clear all video view.
     */
    fun clear() {
        // Slots placed in other containers through the container overloads stay there.
        removeAllViews()
    }

    /**
     * Build tag for a view through uid
     *
     * @param uid uid of user
     * @return the tag prefix followed by the uid
     */
    private fun buildTag(uid: Long): String {
        // For example, uid 42 gives the tag "full42".
        return tagPrefix + uid
    }

    /**
     * Called when show a video
     *
     * @param container container the slot view is added to
     * @param uid uid of user
     * @param videoPosition position and size of the video
     */
    fun showVideo(
        container: FrameLayout,
        uid: Long,
        videoPosition: VideoPositionWrapper
    ) {
        val tag = buildTag(uid)
        // This lookup uses the prefixed string tag, so it never finds views added by the uid-only
        // overload, which tags with a boxed Long.
        var slot: VideoSlotView? = container.findViewWithTag<View>(tag) as? VideoSlotView
        if (slot == null) {
            slot = VideoSlotView(context)
            slot.tag = tag
            slot.showLoading(uid, container, createLayoutParams(videoPosition))
        } else if (slot.isHidden()) {
            slot.hideLoading()
            slot.showLoading(uid, container, createLayoutParams(videoPosition))
        } else {
            slot.layoutParams = createLayoutParams(videoPosition)
        }
    }

    /**
     * Called when hide a video.
     *
     * @param container container the slot view was added to
     * @param uid uid of user
     */
    fun hideVideo(container: FrameLayout, uid: Long) {
        val slot = container.findViewWithTag<View>(buildTag(uid)) as? VideoSlotView
        slot?.hideLoading()
    }

    private fun createLayoutParams(videoPosition: VideoPositionWrapper): ViewGroup.LayoutParams {
        val param = FrameLayout.LayoutParams(
            videoPosition.width,
            videoPosition.height
        )
        param.topMargin = videoPosition.y
        // Uses the start margin, so x is measured from the right edge in right-to-left layouts.
        param.marginStart = videoPosition.x
        return param
    }

    fun updateLayouts(videoLayoutParams: ArrayList<VideoPositionWrapper>) {
        if (videoLayoutParams.isNotEmpty()) {
            for (position in videoLayoutParams) {
                val slot = findViewWithTag<View>(position.uid) as? VideoSlotView
                // Hidden slots are skipped; they get fresh params when showVideo re-adds them.
                if (slot != null && !slot.isHidden()) {
                    slot.layoutParams = createLayoutParams(position)
                }
            }
        }
    }



}
