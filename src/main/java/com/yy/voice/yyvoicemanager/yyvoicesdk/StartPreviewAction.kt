/*
 * Starts camera preview as a lambda-shaped action. It initialises the engine into
 * voiceSdk.manager, builds a renderer and sets up the preview on the given view. If a broadcast
 * component API is available, it also registers a PreviewStartListener, attaches the manager, sets
 * the encoder config and raises the preview's SurfaceViews.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.SurfaceView
import android.view.View
import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import com.thunder.livesdk.video.ThunderPreviewView
import com.yy.appbase.extension.children
import com.yy.voice.mediav1impl.LiveComponentFactory
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * 封装内部启动预览逻辑的可执行块
 *
 */
internal class StartPreviewAction(val voiceSdk: VoiceSdkManager, private val view: View?, private val useFront: Boolean) : Function0<Unit> {
    override fun invoke() {
        voiceSdk.manager = LiveComponentFactory.initEngine()
        val manager: LiveRoomComponentManager? = voiceSdk.manager
        val renderer = voiceSdk.createRender()
        voiceSdk.setupPreview(renderer, manager, view, useFront)
        // If initEngine returns null, only setupPreview runs; no listener is registered, so
        // nothing here will trigger the startPreview callbacks.
        if (manager != null) {
            val componentApi: IBroadcastComponentApi? = manager.getOtherComponentApi(IBroadcastComponentApi::class.java)
            // Without the broadcast API, the manager stays stored in voiceSdk, but attachManager
            // is not called.
            componentApi?.let {
                it.registerAbsThunderEventListener(PreviewStartListener(it, this, manager))
                voiceSdk.attachManager(manager)
                it.setVideoEncoderConfig(ThunderVideoEncoderConfiguration(0, 4))
                // 预览中的SurfaceView置于顶层
                (view as? ThunderPreviewView)?.children?.forEach { childView ->
                    if (childView is SurfaceView) {
                        childView.setZOrderOnTop(true)
                        childView.setZOrderMediaOverlay(true)
                    }
                }
            }
        }
    }
}
