/*
 * Builds the WatchLiveStrategy for a room from a Type and logs the choice: Official gives
 * OfficialWatchLiveStrategy and Personal gives PersonalWatchLiveStrategy. The else branch returns
 * DefaultWatchLiveStrategy, and neither of the two Type values reaches it.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy

object WatchLiveStrategyFactory {
    fun createStrategy(type: Type, room: IMediaRoom) : WatchLiveStrategy {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(this, "create strategy type:" + type)
        }
        return when {
            type == Type.Official -> {
                OfficialWatchLiveStrategy(room)
            }
            type == Type.Personal -> {
                PersonalWatchLiveStrategy(room)
            }
            else -> {
                DefaultWatchLiveStrategy(room)
            }
        }
    }

    enum class Type {
        Personal,
        Official
    }
}
