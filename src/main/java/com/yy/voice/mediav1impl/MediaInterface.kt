/*
 * Creates one media room per channel, each on a new engine from LiveComponentFactory.initEngine,
 * with this controller as the room's media interface. Background view changes are wrapped in an
 * AddOrRemoveViewToBackground task and run through onUi.
 */
package com.yy.voice.mediav1impl

import android.view.View
import com.yy.appbase.core.DefaultController
import com.yy.appbase.extensions.onUi
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.voice.mediav1impl.room.MediaRoom
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory

/**
 * 媒体模块入口：为频道创建媒体房间（每个房间一个新的 RoomComponentManager），
 * 并把预加载的 view 放进或移出窗口的背景层。
 */
class MediaInterface(val service: DefaultController) : IMediaInterface {

    fun createRoom(cid: String, type: WatchLiveStrategyFactory.Type): MediaRoom {
        MLog.info("MediaInterface", "createRoom cid:$cid, type:$type")
        // The application context is read from RuntimeContext, so it must be set before the first
        // room is created.
        return MediaRoom(cid, type, LiveComponentFactory.initEngine(), RuntimeContext.sApplicationContext, this)
    }

    override fun addOrRemoveViewToBackground(view: View, add: Boolean) {
        onUi(AddOrRemoveViewToBackground(this, add, view))
    }
}
