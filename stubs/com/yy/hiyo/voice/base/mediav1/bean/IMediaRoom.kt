// Stand-in for the app's media room API (com.yy.hiyo.voice.base.mediav1.bean, not available): a
// channel's stream and watch managers, implemented by the module's media room.
package com.yy.hiyo.voice.base.mediav1.bean

import com.yy.hiyo.voice.base.mediav1.protocal.IStreamManager
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager

interface IMediaRoom {
    val streamManager: IStreamManager?
    val watcherManager: IWatcherManager?
}
