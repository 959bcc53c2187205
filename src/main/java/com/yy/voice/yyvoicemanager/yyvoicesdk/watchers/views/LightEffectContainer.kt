/*
 * A frame layout that owns one LightEffectView, created in the constructor. It forwards show and
 * close calls to that view, passing itself as the container for the effect to attach to. Closing
 * only hides the effect, so the view stays attached here.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import com.yy.appbase.unifyconfig.config.MultiVideoLightItemData
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYFrameLayout

class LightEffectContainer : YYFrameLayout {
    private var lightEffectView: LightEffectView

    constructor(context: Context) : super(context) {
        lightEffectView = LightEffectView(context)
    }

    fun showLightEffect(data: MultiVideoLightItemData) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "showLightEffectView",
            )
        }
        lightEffectView.showEffect(data, this)
    }

    fun closeLightEffect() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "closeLightEffectView",
            )
        }
        lightEffectView.hideEffect()
    }

    companion object {
        private const val TAG = "LightEffectContainer"
    }
}
