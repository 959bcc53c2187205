/*
 * Deferred call that asks the broadcast component to stop all remote audio streams, passing true;
 * a null manager or missing component makes it a no-op.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StopAllRemoteAudioAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
) : () -> Unit {

    override fun invoke() {
        mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.stopAllRemoteAudioStreams(true)
    }
}
