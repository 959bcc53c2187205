/*
 * A one-shot thunder event listener registered by StartPreviewAction. On the preview-start event
 * it calls startPreview on every callback of the owning VoiceSdkManager while holding that
 * manager's lock. It then unregisters itself from the broadcast component API.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

/**
 * 启动预览监听器
 *
 */
class PreviewStartListener internal constructor(private val componentApi: IBroadcastComponentApi, private val owner: StartPreviewAction, private val manager: LiveRoomComponentManager) : AbscThunderEventListener() {

    // 预览开始后通知所有预览回调，并注销自身
    override fun onStartPreview() {
        super.onStartPreview()
        synchronized(owner.voiceSdk.lock) {
            owner.voiceSdk.callbacks.forEach { it.startPreview() }
        }
        componentApi.unRegisterAbsThunderEventListener(this)
    }
}
