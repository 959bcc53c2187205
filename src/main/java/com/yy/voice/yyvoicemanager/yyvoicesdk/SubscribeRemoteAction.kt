/*
 * Subscribes to a remote user by first running the injected video-scheme and play setup functions.
 * Only when both return true does it add the subscription on the channel, if subscribe is set.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View

import com.yy.appbase.callback.ICommonCallback

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class SubscribeRemoteAction(
    private val mediaSdkManager: LiveRoomComponentManager?,
    private val setUpRemoteVideoScheme: (Long) -> Boolean,
    private val remoteUid: Long,
    private val setUpRemotePlay: (View, Long) -> Boolean,
    private val view: View,
    private val subscribe: Boolean,
    private val channel: String?,
    private val callback: ICommonCallback<Boolean>,
) : () -> Unit {

    override fun invoke() {
        mediaSdkManager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
            // The && short-circuits, so play setup is skipped once scheme setup fails. Either
            // failure reports -1 to the callback, and success never calls it. A null manager skips
            // everything, including the callback.
            if (setUpRemoteVideoScheme.invoke(remoteUid) && setUpRemotePlay.invoke(view, remoteUid)) {
                if (subscribe) {
                    addSubscribe(channel, remoteUid.toString())
                }
            } else {
                callback.onFail(-1, "watch error, see log above!!!")
            }
        }
    }
}
