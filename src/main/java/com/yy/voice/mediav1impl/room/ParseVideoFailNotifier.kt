/*
 * When invoked, passes the captured failure reason and message to each parse-video-fail callback
 * the owner holds at that moment.
 */
package com.yy.voice.mediav1impl.room

import com.yy.hiyo.voice.base.mediav1.protocal.ParseFail

class ParseVideoFailNotifier(
    private val owner: VoiceRoomLiveManager,
    private val reason: ParseFail,
    private val msg: String?,
) : () -> Unit {
    override fun invoke() {
        VoiceRoomLiveManager.getParseVideoFailCallbacks(owner).forEach {
            it.onParseVideoFailCallback(reason, msg)
        }
    }
}
