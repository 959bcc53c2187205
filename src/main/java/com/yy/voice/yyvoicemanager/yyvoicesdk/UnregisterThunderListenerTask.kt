/*
 * Removes a Thunder event listener from the broadcast component API, as the counterpart of
 * RegisterThunderListenerTask. It does nothing when the manager or API is null.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

internal class UnregisterThunderListenerTask(
    private val manager: LiveRoomComponentManager?, private val listener: AbscThunderEventListener) : () -> Unit {
    override fun invoke() {
        manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.unRegisterAbsThunderEventListener(listener)
    }
}
