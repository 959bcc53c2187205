/*
 * Receives video parse failures, logs them at info level, and passes a ParseVideoFailNotifier to
 * onUi only when the manager has watch-fail callbacks registered.
 */
package com.yy.voice.mediav1impl.room

import com.yy.appbase.extensions.onUi
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.protocal.OnParseVideoFailCallback
import com.yy.hiyo.voice.base.mediav1.protocal.ParseFail

/**
 * 视频解析失败转发给Ui
 */
internal class ParseVideoFailForwarder(private val manager: VoiceRoomLiveManager) : OnParseVideoFailCallback {
    override fun onParseVideoFailCallback(reason: ParseFail, msg: String?) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(manager.TAG, "mCurOnParseVideoFailCallback reason:$reason msg:$msg")
        }
        // With an empty mWatchVideoFailCallback the failure is only logged and no notifier is
        // built.
        if (manager.mWatchVideoFailCallback.isNotEmpty()) {
            onUi(ParseVideoFailNotifier(manager, reason, msg))
        }
    }
}
