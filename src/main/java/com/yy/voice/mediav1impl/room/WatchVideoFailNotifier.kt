/*
 * When invoked, hands the captured state, reason and message, any of which may be null, to each
 * watch-video-fail callback the owner holds at that moment.
 */
package com.yy.voice.mediav1impl.room

import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.protocal.WatchFail

class WatchVideoFailNotifier(
    private val owner: VoiceRoomLiveManager,
    private val state: StateContainer?,
    private val reason: WatchFail?,
    private val msg: String?,
) : () -> Unit {
    override fun invoke() {
        VoiceRoomLiveManager.getWatchVideoFailCallbacks(owner).forEach {
            it.onWatchFailCallback(state, reason, msg)
        }
    }
}
