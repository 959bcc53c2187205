/*
 * Binds a remote user's video to a player view and reports whether the broadcast component
 * accepted both the canvas and the scale mode. Its (View, Long) -> Boolean shape matches the
 * setUpRemotePlay parameter of SubscribeRemoteAction.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View

import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.appbase.extensions.setVisibleRight
import com.yy.base.logger.MLog

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class SetUpRemotePlayAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
) : (View, Long) -> Boolean {

    override fun invoke(view: View, remoteUid: Long): Boolean {
        // Only a ThunderPlayerView is wrapped in a ThunderVideoCanvas here; any other view returns
        // false without touching the view or the SDK.
        return if (view is ThunderPlayerView) {
            // The view is made visible before the SDK calls, so it stays visible even if they fail
            // or the broadcast component is missing.
            view.setVisibleRight()
            val videoCanvas = ThunderVideoCanvas(view, 0, remoteUid.toString())
            mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
                ?.run {
                    val remoteVideoCanvas = setRemoteVideoCanvas(videoCanvas)
                    val remoteCanvasScaleMode = setRemoteCanvasScaleMode(remoteUid.toString(), 2)

                    // Success needs both calls to return 0, so codes 0 and 0 give true while 0 and
                    // -1 give false. A null manager or missing component also gives false through
                    // the trailing elvis.
                    return@run ((remoteVideoCanvas == 0) && (remoteCanvasScaleMode == 0)).also {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info(
                                "TAG",
                                "setUpRemotePlay " +
                                    "remoteVideoCanvas:$remoteVideoCanvas" +
                                    ", remoteCanvasScaleMode:$remoteCanvasScaleMode"
                            )
                        }
                    }
                } ?: false
        } else {
            false
        }
    }
}
