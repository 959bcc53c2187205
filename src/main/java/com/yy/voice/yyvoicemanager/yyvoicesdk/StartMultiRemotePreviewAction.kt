/*
 * Deferred call that starts a multi-remote preview on the watch component with the stored sid,
 * remote uid and render mode; the nullable ids are passed on as they are.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StartMultiRemotePreviewAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
    private val sid: String?,
    private val remoteUid: String?,
    private val renderMode: Int,
) : () -> Unit {

    override fun invoke() {
        mediaSdkManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.startMultiRemotePreview(sid, remoteUid, renderMode)
    }
}
