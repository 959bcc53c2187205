/*
 * A Thunder event listener that forwards a preview start to the camera preview callback and then
 * unregisters itself.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

class ThunderPreviewListener(private val callback: ICameraPreviewCallback, private val manager: LiveRoomComponentManager?) : AbscThunderEventListener() {

    override fun onStartPreview() {
        super.onStartPreview()
        callback.startPreview()
        // Removing itself limits the callback to one call per registration; with a null manager it
        // stays registered and can fire again.
        manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.unRegisterAbsThunderEventListener(this)
    }

}
