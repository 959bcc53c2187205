/*
 * Deferred call that passes a fixed multi-video view amount to the watch component; nothing
 * happens if the manager is null or has no watch component.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class SetMultiVideoViewAmountAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
    private val amount: Int
) : () -> Unit {

    override fun invoke() {
        mediaSdkManager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.setMultiVideoViewAmount(amount)
    }
}
