/*
 * Stops one remote user's video and audio through the broadcast component and, if asked, also
 * removes that user's subscription on the given channel.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StopSourceWatchLiveAction(
    private val uid: Long,
    private val channel: String?,
    private val unsubscribe: Boolean,
    private val mediaSdkManager: LiveRoomComponentManager?,
) : () -> Unit {

    override fun invoke() {

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("TAG", "stopSourceWatchLive uid:$uid channel:$channel unsubscribe:$unsubscribe")
        }

        mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
            stopRemoteVideoStream(uid.toString(), true)
            stopRemoteAudioStream(uid.toString(), true)
            // Without the unsubscribe flag, a subscription made with addSubscribe stays in place,
            // and only the streams are stopped.
            if (unsubscribe) {
                removeSubscribe(channel, uid.toString())
            }
        }
    }
}
