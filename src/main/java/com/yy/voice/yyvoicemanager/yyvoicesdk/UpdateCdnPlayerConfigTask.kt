/*
 * Picks CDN player settings from A/B state and pushes them to the watch component API. All three
 * branches pass the same first value: 0 when config reports muted audio, otherwise 1000, including
 * when config is null. They differ only in the two boolean flags, and the render-to-surface check
 * takes priority over the VOD render mode test.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.channelvoice.CdnPlayerABManager
import com.yy.voice.mediav1impl.watcher.WatchLiveConfig
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class UpdateCdnPlayerConfigTask(
    private val manager: LiveRoomComponentManager?, private val config: WatchLiveConfig?) : () -> Unit {
    override fun invoke() {
        // Direct-to-surface branch: flags false then true. For example, muteAudio true gives 0,
        // while a null config gives 1000.
        if (CdnPlayerABManager.shouldRenderDirectToSurface()) {
            if (MLog.isLogLevelBlowInfo()) MLog.info("YYVoiceHandler", "cdn video player params directRenderToSurface")
            manager?.getOtherComponentApi(WatchComponentApi::class.java)?.updateATHCdnPlayerConfig(
                WatchComponentApi.ATHCdnPlayerConfig(
                    if (config?.muteAudio == true) 0 else 1000,
                    false,
                    true,
                    0
                )
            )
        } else if (NewABDefine.VOD_RENDER_MODE_2.test == NAB.B) {
            // Reached only when direct rendering is off and the test group is B; flags true then
            // false.
            if (MLog.isLogLevelBlowInfo()) MLog.info("YYVoiceHandler", "cdn video player params 测试色偏")
            manager?.getOtherComponentApi(WatchComponentApi::class.java)?.updateATHCdnPlayerConfig(
                WatchComponentApi.ATHCdnPlayerConfig(
                    if (config?.muteAudio == true) 0 else 1000,
                    true, false, 0
                )
            )
        } else {
            // Fallback when neither case applies, with both flags false.
            if (MLog.isLogLevelBlowInfo()) MLog.info("YYVoiceHandler", "cdn video player params 旧方案")
            manager?.getOtherComponentApi(WatchComponentApi::class.java)?.updateATHCdnPlayerConfig(
                WatchComponentApi.ATHCdnPlayerConfig(
                    if (config?.muteAudio == true) 0 else 1000,
                    false, false, 0
                )
            )
        }
    }
}
