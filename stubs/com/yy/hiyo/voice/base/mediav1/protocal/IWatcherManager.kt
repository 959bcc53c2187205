// Stand-in for the app's room video watch API (com.yy.hiyo.voice.base.mediav1.protocal, not
// available), implemented by the module's VoiceRoomLiveManager.
package com.yy.hiyo.voice.base.mediav1.protocal

import android.view.View
import android.view.ViewGroup
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo

interface IWatcherManager {
    fun watchLive(streamInfo: StreamInfo, view: ViewGroup?, from: From)
    fun stopWatchLive(uid: String)
    fun preLoadStream(streamInfo: StreamInfo)
    fun preWatchCdnLive(streamInfo: CdnStreamInfo)
    fun getPreVideoView(): View?
    fun getCurrentWatchingLive(): StateContainer?
}
