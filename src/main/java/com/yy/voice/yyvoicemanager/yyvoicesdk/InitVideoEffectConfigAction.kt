/*
 * Holds a video effect config and, when invoked, logs and passes it to the video effect service
 * looked up through Axis, doing nothing if the lookup returns null.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog

import tv.athena.core.axis.Axis
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.component.videoeffect.render.VideoEffectConfig

internal class InitVideoEffectConfigAction(
    private val config: VideoEffectConfig,
) : () -> Unit {

    override fun invoke() {
        if (MLog.isLogLevelBlowInfo()) MLog.info("YYVoiceHandler", "initVideoEffectConfig")
        val videoEffectService = Axis.getService(IVideoEffectService::class.java)
        videoEffectService?.init(config)
    }
}
