/*
 * Stops the local broadcast by halting the local video stream and then its preview. When buffering
 * is enabled, it also turns off publish buffer processing.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StopLiveAction(
    private val mediaSdkManager: LiveRoomComponentManager?
) : () -> Unit {

    override fun invoke() {

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("ZTAnchorLive", "stopLive")
        }

        mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
            stopLocalVideoStream(true)
            stopVideoPreview()
            // The setting goes out as a JSON string such as
            // {"enableVideoPublishBufferProcess":false}, and only when LiveRoomVoiceHelper reports
            // buffering enabled.
            if (LiveRoomVoiceHelper.isBufferEnabled()) {
                setParameters(JsonParser.obtainJSONObject().put("enableVideoPublishBufferProcess", false).toString())
            }
        }
    }
}
