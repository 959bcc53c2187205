/*
 * Deferred call that stops a multi-remote preview on the watch component for the stored sid and
 * remote uid, the counterpart of StartMultiRemotePreviewAction without a render mode.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StopMultiRemotePreviewAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
    private val sid: String?,
    private val remoteUid: String?,
) : () -> Unit {

    override fun invoke() {
        mediaSdkManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.stopMultiRemotePreview(sid, remoteUid)
    }
}
