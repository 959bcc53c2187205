/*
 * Leaves the live room through the manager and passes the helper's current preload switch state to
 * it; a null manager makes this a no-op.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.base.manager.LiveRoomComponentManager

internal class LeaveRoomTask(private val manager: LiveRoomComponentManager?) : () -> Unit {
    override fun invoke() {
        manager?.leave(LiveRoomVoiceHelper.isPreloadSwitchOpen())
    }
}
