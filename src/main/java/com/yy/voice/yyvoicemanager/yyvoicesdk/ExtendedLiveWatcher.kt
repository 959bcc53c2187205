package com.yy.voice.yyvoicemanager.yyvoicesdk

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
}
