/*
 * Registers for broadcasts on the stream room named by the channel id, forwarding info and
 * callback to the manager.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.utils.StringUtils
import tv.athena.live.api.IDataCallback
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class RegisterBroadcastTask(
    private val channelId: String?, private val manager: LiveRoomComponentManager?,
    private val info: String?, private val callback: IDataCallback<Int?>?) : () -> Unit {
    override fun invoke() {
        // A null or empty channel id or a null manager skips the call, so the callback is never
        // handed on.
        if(StringUtils.isNotEmpty(channelId) && null != manager) {
            manager.registerBroadcastByStreamRoomId(channelId!!, info, callback)
        }
    }
}
