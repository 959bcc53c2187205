/*
 * Deferred call that registers the stored listener function with the watch component; a null
 * manager or a missing watch component makes it a no-op.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class SetLineStreamListenerAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
    private val listener: (AudienceLineStreamInfoListener) -> Unit,
) : () -> Unit {

    override fun invoke() {
        mediaSdkManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.setLineStreamInfoListener(listener)
    }
}
