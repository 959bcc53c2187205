/*
 * Deferred call that tells the watch component to stop preloading; it does nothing if the manager
 * is null or lacks that component.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StopPreloadAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
) : () -> Unit {
    override fun invoke() {
        mediaSdkManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.stopPreload()
    }
}
