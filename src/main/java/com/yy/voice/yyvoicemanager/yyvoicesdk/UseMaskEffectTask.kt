/*
 * Logs at info level when that level is enabled, then has the video effect service consume a
 * prebuilt EffectRender. Without a registered service nothing is applied.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import tv.athena.core.axis.Axis
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.component.videoeffect.render.EffectRender

internal class UseMaskEffectTask(private val effectRender: EffectRender) : () -> Unit {
    override fun invoke() {
        if (MLog.isLogLevelBlowInfo()) MLog.info("YYVoiceHandler", "useMaskEffect")
        Axis.getService(IVideoEffectService::class.java)?.consumeEffect(effectRender)
    }
}
