/*
 * Logs the uid, then stops only one remote user's video stream through the broadcast component,
 * leaving audio untouched; a null manager makes the stop a no-op.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StopSourceVideoWatchAction(
    private val uid: Long?,
    private val mediaSdkManager: LiveRoomComponentManager?
) : () -> Unit {

    override fun invoke() {
        if (MLog.isLogLevelBlowInfo()) MLog.info("TAG", "stopSourceVideoWatchLive uid:$uid")
        mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
            stopRemoteVideoStream(uid.toString(), true)
        }
    }
}
