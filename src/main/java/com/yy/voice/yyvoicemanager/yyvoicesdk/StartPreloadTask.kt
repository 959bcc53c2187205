/*
 * Starts preloading the given line stream through the watch component API; a null manager or
 * missing API means no preload starts.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StartPreloadTask(
    private val manager: LiveRoomComponentManager?, private val lineStreamInfo: LineStreamInfo) : () -> Unit {
    override fun invoke() {
        manager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.startPreload(lineStreamInfo)
    }
}
