/*
 * Stops the blitz media player attached to a view group when invoked, and skips the call when the
 * view group is null.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.ViewGroup

import com.yy.hiyo.voice.base.mediav1.bean.From

import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

internal class StopBlitzPlayerAction(
    private val viewGroup: ViewGroup?,
    private val mediaSdkManager: LiveRoomComponentManager?,
    private val from: From?,
) : () -> Unit {

    override fun invoke() {
        // A SWIPE_LIST_PREVIEW source uses the CANNEL stop type; every other source, a null from
        // included, uses NORMAL.
        viewGroup?.let { mediaSdkManager?.getOtherComponentApi(WatchComponentApi::class.java)?.stopBlitzMediaPlayer(it, if (from == From.SWIPE_LIST_PREVIEW) WatchComponentApi.CdnStopType.CANNEL else WatchComponentApi.CdnStopType.NORMAL) }
    }
}
