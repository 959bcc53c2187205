/*
 * Sets the blitz scene id on the watch component API, and skips the call when the manager or that
 * API is null.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class SetBlitzSceneIdTask(private val manager: LiveRoomComponentManager?, private val id: Long) : () -> Unit {
    override fun invoke() {
        manager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.setBlitzSceneId(id)
    }
}
