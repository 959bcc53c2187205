package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * Adds a failure callback; a null callback is accepted.
 */
interface ExtendedLiveWatcher : LiveWatcher {
    /**
     * 设置事件回调
     *
     * @param callback WatchFailedCallback
     */
    fun setEventCallback(callback: WatchFailedCallback?)

    /**
     * 监听频道的线路信息
     */
    fun listenLineInfo(cid: String?, manager: LiveRoomComponentManager?)

    /**
     * 切换到视频观看，通知状态回调
     */
    fun changeToVideo()

    /**
     * 停止观看 uid 的直播，并把它报为静音
     */
    fun stopWatchLive(uid: Long, fromAudio: Boolean)

    /**
     * 连麦业务下的订阅标志。Only a watcher that joins the anchor's video channel subscribes; the
     * default ignores it.
     */
    fun setSubscribe(subscribe: Boolean) {}
}
