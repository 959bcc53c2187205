/*
 * Prepares to receive a remote user's streams by calling the stop methods with false, first for
 * all remote video, then for that user's video and audio. It returns true only when both per-user
 * calls return 0.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class SetUpRemoteVideoSchemeAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
) : (Long) -> Boolean {

    override fun invoke(remoteUid: Long): Boolean {
        return mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
            // The return code of this call on all remote video is ignored; only the two per-user
            // calls below decide the result.
            stopAllRemoteVideoStreams(false)
            val stopRemoteVideoStream = stopRemoteVideoStream(remoteUid.toString(), false)
            val stopRemoteAudioStream = stopRemoteAudioStream(remoteUid.toString(), false)

            // For example, codes 0 and 0 give true, and 0 and -1 give false. A null manager also
            // yields false through the elvis at the end.
            return@run ((stopRemoteVideoStream == 0) && (stopRemoteAudioStream == 0)).also {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(
                        "TAG",
                        "setUpRemoteVideoScheme " +
                            "stopRemoteVideoStream;$stopRemoteVideoStream" +
                            ", stopRemoteAudioStream:$stopRemoteAudioStream"
                    )
                }
            }
        } ?: false
    }
}
