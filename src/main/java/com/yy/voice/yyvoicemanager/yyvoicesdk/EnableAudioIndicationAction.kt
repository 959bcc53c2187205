/*
 * Captures a view group, a component manager and an enable flag. When invoked, it applies that
 * flag to both the watch component and the broadcast component.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.ViewGroup

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class EnableAudioIndicationAction(
    private val viewGroup: ViewGroup?,
    private val mediaSdkManager: LiveRoomComponentManager?,
    private val enable: Boolean,
) : () -> Unit {

    override fun invoke() {
        // This call is skipped when the view group is null, but the broadcast call below still
        // runs.
        viewGroup?.let { mediaSdkManager?.getOtherComponentApi(WatchComponentApi::class.java)?.enableAudioDataIndication(it, enable) }
        mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run { enableAudioPlaySpectrum(enable) }
    }
}
