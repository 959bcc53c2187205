/*
 * Shows one avatar tile per qualifying position in a frame layout, placed by margins at each
 * wrapper's x and y. Every updateAvatars call rebuilds the children from scratch. It takes a tile
 * from a per-uid cache when that uid was shown last time, and otherwise creates and binds a new
 * one. After each update the cache holds only the tiles just shown, so a uid missing from one
 * update gets a fresh tile later.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper

/**
 * 专门管理容器内子View的 显隐和位置
 */
class AvatarViewContainer : YYFrameLayout {

    constructor(context: Context?) : super(context)

    // 历史移除view 缓存 下次在使用时 可直接拿出
    private val historyViews = mutableMapOf<Long, AvatarItem>()
    /**
     * Holds the uids placed by the latest update; it is copied into the cache once that update
     * finishes.
     */
    private val currentViews = mutableMapOf<Long, AvatarItem>()


    /**
     * If a uid appears twice in the list, the second entry reuses the tile the first one just
     * added, so the tile ends up at the later position.
     */
    fun updateAvatars(videoLayoutParams: ArrayList<VideoPositionWrapper>) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "updateAllAvatarView videoLayoutParams.size:${videoLayoutParams.size}",
            )
        }
        removeAllViews()
        currentViews.clear()
        videoLayoutParams.forEach {
            addAvatarView(it)
        }
        historyViews.clear()
        historyViews.putAll(currentViews)
    }


    private fun addAvatarView(position: VideoPositionWrapper) {
        // Positions whose mState is not 3 get no tile.
        if (position.mState == 3) {
            val avatarView: AvatarItem
            if (historyViews.containsKey(position.uid) && historyViews[position.uid] != null) {
                avatarView = historyViews[position.uid]!!
                MLog.debug(
                    TAG,
                    "addAvatarView historyRecViews uid:${position.uid}"
                )
            } else {
                avatarView = AvatarView()
                avatarView.bind(position.uid, context)
                MLog.debug(
                    TAG,
                    "addAvatarView uid:${position.uid}"
                )
            }
            // 先从原父容器中移除
            val child = avatarView.getAvatarView()
            // A View can have only one parent, and addView throws if the child still has one, so a
            // reused tile is detached first.
            if (child.parent != null && child.parent is ViewGroup) {
                try {
                    (child.parent as ViewGroup).removeView(child)
                } catch (e: Exception) {
                    MLog.error("removeSelfFromParent", e)
                    // The exception is rethrown only on local builds; elsewhere it is logged and
                    // the tile is still added.
                    if (RuntimeContext.isLocalBuild()) {
                        throw e
                    }
                }
            }
            addView(avatarView.getAvatarView())
            historyViews[position.uid] = avatarView
            currentViews[position.uid] = avatarView

            val view = avatarView.getAvatarView()
            // After addView the child carries the layout params this container assigned. Only
            // FrameLayout params are replaced with the wrapper's size and a top-left margin at (x,
            // y); a tile with any other type keeps its params unpositioned.
            if (view.layoutParams is FrameLayout.LayoutParams) {
                val layoutParams =
                    FrameLayout.LayoutParams(position.width, position.height)
                layoutParams.setMargins(position.x, position.y, 0, 0)
                view.layoutParams = layoutParams
            }

        }
    }

    companion object {
        const val TAG = "AvatarViewContainer"
    }

}
