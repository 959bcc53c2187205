/*
 * Records the join state as each join callback arrives, before passing the callback on to the
 * interface's default. It keeps a VoiceStream watch-live callback and marks itself destroyed on
 * onDestroy, which isDestroy then reports.
 */
package com.yy.voice.mediav1impl.room

import android.content.Context
import com.yy.hiyo.voice.base.mediav1.protocal.IBaseMediaService
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream

abstract class BaseRoomMediaService(val context: Context, val contact: MediaRoomProvider) : IBaseMediaService {

    /**
     * Assigned only through setWatchLiveCallback, so subclasses can read it but not replace it.
     */
    protected var watchLiveCallback: VoiceStream? = null
        private set

    private var joinState = JoinRoomState.NONE

    private var destroy = false

    override fun setWatchLiveCallback(callback: Any) {
        // A callback of any other type is ignored, and the previous value is kept.
        if (callback is VoiceStream) watchLiveCallback = callback
    }

    override fun onJoinFail(code: Int, reason: String) {
        joinState = JoinRoomState.FAIL
        super.onJoinFail(code, reason)
    }

    override fun onJoinSuccess() {
        joinState = JoinRoomState.SUCCESS
        super.onJoinSuccess()
    }

    override fun onJoining() {
        joinState = JoinRoomState.JOINING
        super.onJoining()
    }

    override fun onDestroy() {
        destroy = true
    }

    open fun isDestroy(): Boolean {
        return destroy
    }

}
