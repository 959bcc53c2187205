/*
 * Plays one SVGA light animation that fills whatever container it is given. showEffect moves this
 * view into that container, loads the resource and records its md5. hideEffect stops the
 * animation, hides the view and clears the md5. A repeated show of the same resource therefore
 * returns early, while a show after a hide loads again.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGAImageView
import com.yy.appbase.unifyconfig.config.MultiVideoLightConfig
import com.yy.appbase.unifyconfig.config.MultiVideoLightItemData
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYRelativeLayout
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.voice.R

class LightEffectView(ctx: Context) : YYRelativeLayout(ctx) {
    /**
     * Md5 of the last loaded resource; hideEffect clears it.
     */
    private var currentMd5 = ""
    private var svgaView: SVGAImageView

    init {
        LayoutInflater.from(ctx).inflate(R.layout.layout_light_effect_view, this)
        svgaView = findViewById(R.id.svgaBg)
    }

    fun showEffect(data: MultiVideoLightItemData, container: ViewGroup) {
        //md5 与当前相同时不重复加载
        val md5 = data.dresource?.md5
        // The check runs before any view work, so repeating the same resource leaves the running
        // animation and its parent untouched.
        if (md5 == currentMd5) {
            return
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "showLight , data" + data.dresource?.dir + " c:" + container,
            )
        }
        // 先从原父容器中移除
        if (parent != null && parent is ViewGroup) {
            try {
                (parent as ViewGroup).removeView(this)
            } catch (e: Exception) {
                MLog.error("removeSelfFromParent", e)
                if (RuntimeContext.isLocalBuild()) {
                    throw e
                }
            }
        }
        // MATCH_PARENT in both directions makes the effect cover the whole container.
        container.addView(this, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        DyResLoader.loadSvga(svgaView, MultiVideoLightConfig.Companion.parseToDr(data.dresource!!), true)
        currentMd5 = data.dresource?.md5 ?: ""
        visibility = View.VISIBLE
    }

    fun hideEffect() {
        // Reset here so a later showEffect with the same md5 reloads instead of returning early.
        currentMd5 = ""
        svgaView.stopAnimation()
        visibility = View.GONE
    }

    companion object {
        private const val TAG = "LightEffectView"
    }
}
