package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.thunder.livesdk.ThunderVideoCanvas
import com.ycloud.adapteriath.ATHCustomVideoCameraImp
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.CommonHttpHeader
import com.yy.appbase.live.LiveCallback
import com.yy.base.env.RuntimeContext
import com.yy.base.startup.ActivityStackManager
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.INotify
import com.yy.hiyo.voice.base.bean.MicInfo
import com.yy.hiyo.voice.base.bean.VideoEffect
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.channelvoice.IMultiVideoEventHandler
import com.yy.hiyo.voice.base.channelvoice.OnWatchStateListener
import com.yy.voice.yyvoicemanager.VoiceExecutor
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.MultiVideoWatcher
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * 语音 SDK 管理
 *
 * Owns the live-room engine for the camera preview and the multi-video watch. The preview starts
 * on the voice thread with a new engine; the registered preview callbacks are told when the SDK
 * reports the preview started. A logout clears the engine.
 */
class VoiceSdkManager(context: Context) {
    val tag = "VoiceSdkManager"

    /**
     * Guards [callbacks].
     */
    val lock = Any()
    val callbacks = ArrayList<ICameraPreviewCallback>()
    var manager: LiveRoomComponentManager? = null
    var notifyListener: INotify? = null

    /**
     * Receives the multi-video watch's video events; may be replaced at any time.
     */
    var liveCallback: LiveCallback? = null
    var watchStateListener: OnWatchStateListener? = null
    private var effect: VideoEffect? = null

    val multiVideoWatcher = MultiVideoWatcher(context).also { it.liveCallback = LiveCallbackForwarder(this) }

    /**
     * Adds the callback at most once, then starts the preview on the voice thread, so this returns
     * before the preview starts.
     */
    fun startPreview(view: View?, useFront: Boolean, callback: ICameraPreviewCallback?) {
        callback?.let {
            synchronized(lock) {
                if (!callbacks.contains(it)) callbacks.add(it)
            }
        }
        // The action carries the view and camera side; the engine is set up on the voice thread,
        // not here.
        VoiceExecutor.post(ActionRunnable(StartPreviewAction(this, view, useFront)))
    }

    /**
     * Keeps [effect] for later previews and applies it now.
     */
    fun applyEffect(effect: VideoEffect) {
        // Kept before it is applied, so createRender hands the same effect to any preview started
        // later.
        this.effect = effect
        ApplyEffectTask(effect).run()
    }

    /**
     * What renders the preview's effect: the kept effect, or nothing before one is applied.
     */
    fun createRender(): Runnable = effect?.let { ApplyEffectTask(it) } ?: NoOpTask

    /**
     * Binds the camera to [view] and starts the preview, then applies [renderer]. The custom
     * camera renders into a view group and takes the camera side; the SDK's camera draws on a
     * canvas of the view.
     */
    fun setupPreview(renderer: Runnable, manager: LiveRoomComponentManager?, view: View?, useFront: Boolean) {
        val api = manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)
        val activity = ActivityStackManager.getInstance().currentActivity()
        // The custom camera is used only if it is enabled, the view is a ViewGroup and an activity
        // is current; otherwise the SDK's camera is used.
        if (CameraPreviewUtils.useCustomCamera() && view is ViewGroup && activity != null) {
            api?.setCustomVideoCamera(ATHCustomVideoCameraImp(activity))
            // Camera side: 1 for the front camera, 0 for the back.
            api?.startPreview(view, if (useFront) 1 else 0, AthCatonPromptInfo(AccountUtil.getUid().toString(), "",
                CommonHttpHeader.getAppVer(), CommonHttpHeader.getHagoDeviceId(), false, RuntimeContext.sPhoneType.toString(), ""))
        } else {
            // With a null view no canvas is set, but the SDK preview is still started.
            view?.let { api?.setLocalVideoCanvas(ThunderVideoCanvas(it, 2, AccountUtil.getUid().toString())) }
            api?.startVideoPreview()
        }
        // Runs only after the preview start was requested, so the effect is applied to a running
        // preview.
        renderer.run()
    }

    /**
     * Makes [manager] this SDK's engine: a logout clears it, and the app is asked to join its
     * media channel.
     */
    fun attachManager(manager: LiveRoomComponentManager) {
        // Set before the posts, so the main-thread tasks see this manager.
        this.manager = manager
        YYTaskExecutor.postToMainThread(RegisterLoginListener(this))
        YYTaskExecutor.postToMainThread(TryJoinMediaTask)
    }

    fun watchMultiVideo(container: FrameLayout, channel: String, ownerUid: Long, mics: List<MicInfo>, handler: IMultiVideoEventHandler?) {
        multiVideoWatcher.startWatch(manager, container, channel, ownerUid, mics, handler)
        // The listener is read now, when the task is built; replacing watchStateListener later
        // does not change this notice.
        YYTaskExecutor.postToMainThread(AudienceWatchTask(watchStateListener, true))
    }

    fun stopMultiVideo() {
        multiVideoWatcher.stopWatch()
        YYTaskExecutor.postToMainThread(AudienceWatchTask(watchStateListener, false))
    }
}
