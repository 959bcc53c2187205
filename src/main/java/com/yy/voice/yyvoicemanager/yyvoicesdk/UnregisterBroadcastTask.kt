/*
 * Unregisters broadcasts for the stream room named by the channel id, as the counterpart of
 * RegisterBroadcastTask.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.utils.StringUtils
import tv.athena.live.api.IDataCallback
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class UnregisterBroadcastTask(
    private val channelId: String?, private val manager: LiveRoomComponentManager?, private val callback: IDataCallback<Int?>?) : () -> Unit {
    override fun invoke() {
        // A null or empty channel id or a null manager skips the call.
        if(StringUtils.isNotEmpty(channelId) && null != manager) {
            manager.unRegisterBroadcastByStreamRoomId(channelId!!, callback)
        }
    }
}
