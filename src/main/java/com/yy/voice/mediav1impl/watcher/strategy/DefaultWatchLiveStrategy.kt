/*
 * Watch strategy whose stream arrive, leave and no-stream callbacks do nothing, not even calling
 * the base class, so all other behaviour comes unchanged from WatchLiveStrategy.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy

class DefaultWatchLiveStrategy(room: IMediaRoom) : WatchLiveStrategy(room) {

    override fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
    }

    override fun onStreamLeave(holder: StreamHolder, leaved: List<StreamInfo>, type: StreamType) {
    }

    override fun onNoStream(holder: StreamHolder, type: StreamType) {
    }
}
