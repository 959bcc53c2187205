/*
 * Contract for playing a live stream into a parent view. Callers register a state Listener, start
 * watching with the channel manager, owner uid, channel name and code rate, and call destroy when
 * done.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View

import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback

import tv.athena.live.base.manager.LiveRoomComponentManager

// 观看直播
interface LiveWatcher {
    /**
     * 收到观看视频的状态回调
     */

    fun setStateCallback(stateOwnerCallback: Listener?)

    /**
     * 开始播放直播
     *
     * @param manager 当前频道信息
     * @param parentVLayout 视频view的父布局
     * @param ownerUid 视频主播的uid
     */
    fun startWatchLive(manager: LiveRoomComponentManager?, parentVLayout: View, ownerUid: Long, channelName: String, codeRate: String, callback: OnNoMatchCodeRateCallback? = null)
    /**
     * 设置事件监听
     * */
    fun setEventListener(markListener: Marker?) {

    }

    /**
     * The default releases nothing and only logs the implementing class's simple name when
     * MLog.isLogLevelBlowInfo() is true.
     */
    fun destroy(){
        if(MLog.isLogLevelBlowInfo()) {
            MLog.info(this.javaClass.simpleName,"onDestroy")
        }
    }
}
