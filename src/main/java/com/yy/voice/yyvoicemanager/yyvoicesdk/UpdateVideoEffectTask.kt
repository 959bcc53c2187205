/*
 * Turns a VideoEffect into an EffectRender, hands it to the video effect service, and may then set
 * a separate beauty parameter.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.featurelog.FeatureLog
import com.yy.hiyo.voice.base.bean.VideoEffect
import tv.athena.core.axis.Axis
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.component.videoeffect.render.EffectRender

internal class UpdateVideoEffectTask(private val effect: VideoEffect) : () -> Unit {
    override fun invoke() {
        // The builder takes the beauty path, the thin-face parameter, the lookup table path with
        // its parameter, and the sticker directory from the effect.
        val effectRender = EffectRender.Builder()
            .setBeauty5EffectPath(effect.beauty5EffectPath)
            .setThinFaceParam(effect.thinFaceParam)
            .setLookUpTable(effect.lookupTablePath)
            .setLookUpTableParam(effect.filterLookup)
            .setSticker(effect.stickerDirPath)
            .build()
        Axis.getService(IVideoEffectService::class.java)?.consumeEffect(effectRender)
        // The value -1 means the beauty parameter is unset, so this runs only for other values;
        // the service is looked up again here.
        if (effect.beautyParam != -1f) {
            Axis.getService(IVideoEffectService::class.java)?.setFilterBeauty6Param(effect.beautyParam)
        }
        if (FeatureLog.isLogLevelBlowInfo()) FeatureLog.i("YYVoiceHandler", "updateVideoEffect $effect")
    }
}
