/*
 * Registers a Thunder event listener on the broadcast component API fetched from the manager.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

internal class RegisterThunderListenerTask(
    private val manager: LiveRoomComponentManager?, private val athListener: AbscThunderEventListener) : () -> Unit {
    override fun invoke() {
        // If either the manager or the API lookup is null, nothing is registered;
        // UnregisterThunderListenerTask removes listeners through the same API.
        manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
            ?.registerAbsThunderEventListener(athListener)
    }
}
