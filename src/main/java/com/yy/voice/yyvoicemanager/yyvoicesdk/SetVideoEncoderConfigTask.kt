/*
 * Applies a video encoder configuration to the broadcast component, built from a fixed first
 * argument of 3 and the caller's level. A null manager or API skips it.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class SetVideoEncoderConfigTask(private val manager: LiveRoomComponentManager?, val level: Int) : () -> Unit {
    override fun invoke() {
        manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.setVideoEncoderConfig(ThunderVideoEncoderConfiguration(
                3, level))
    }
}
