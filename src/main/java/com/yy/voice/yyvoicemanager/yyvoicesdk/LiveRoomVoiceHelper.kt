/*
 * Exposes live room media operations, such as CDN playback, broadcast registration, remote video
 * subscription, local camera preview, video effects and line-stream preload, through one
 * singleton. Most public methods wrap their arguments in a task object and pass it to
 * runWhenReady. That runs the task at once on the voice thread, or posts it to VoiceExecutor so it
 * runs later in call order. The state queries and switch checks instead read directly on the
 * caller's thread, and startInnerLive drives the broadcast component directly. Here the manager
 * may be null; where this object looks up a component itself, a null manager or missing component
 * makes the lookup null and that step is skipped.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import com.thunder.livesdk.video.ThunderPreviewView
import com.ycloud.adapteriath.ATHCustomVideoCameraImp
import com.ycloud.api.videorecord.VideoSurfaceView
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.extension.get
import com.yy.appbase.http.CommonHttpHeader
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.MultiVideoEnableBufferDevicesConfig
import com.yy.appbase.unifyconfig.config.RadioLiveConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.startup.ActivityStackManager
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.voice.base.bean.VideoEffect
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.MediaRoomData
import com.yy.voice.mediav1impl.watcher.WatchLiveConfig
import com.yy.voice.yyvoicemanager.VoiceExecutor
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffectConfig
import tv.athena.live.player.AbsMediaPlayerEventHandler
import java.util.ArrayList
import java.util.Locale

object LiveRoomVoiceHelper {

    /**
     * Runs inline only when VoiceExecutor.isOnVoiceThread(); otherwise the function is posted as a
     * runnable. Because of this, calls made before readiness run later and in posting order, not
     * in the caller's stack.
     */
    private fun runWhenReady(function: Function0<Unit>) {
        if (VoiceExecutor.isOnVoiceThread()) {
            function()
        } else {
            VoiceExecutor.post(FunctionRunnableWrapper(function))
        }
    }

    fun setBlitzSceneId(manager: LiveRoomComponentManager?, sceneId: Long) {
        runWhenReady(SetBlitzSceneIdTask(manager, sceneId))
    }

    /**
     * The tag defaults to "cdnplay" and roomData to a fresh MediaRoomData, so callers that need
     * neither can omit them. Every argument is captured in the task, so the caller must not change
     * the view group or line info before the task runs.
     */
    fun startCdnPlay(manager: LiveRoomComponentManager?, viewGroup: ViewGroup,
                     curChannel: String, lineStreamInfo: LineStreamInfo, isAutoSwitchCodeRate: Boolean? = false,
                     mediaPlayerEventHandler: AbsMediaPlayerEventHandler? = null, tag: String? = "cdnplay",
                     roomData: MediaRoomData = MediaRoomData()) {

        runWhenReady(SetupMediaPlayerTask(manager, viewGroup, lineStreamInfo, isAutoSwitchCodeRate, roomData,
            curChannel, tag, mediaPlayerEventHandler))
    }

    fun stopPlayback(manager: LiveRoomComponentManager?, renderView: ViewGroup?, from: From = From.NONE) {
        runWhenReady(StopBlitzPlayerAction(renderView, manager, from))
    }

    /**
     * The nullable callback is handed unchanged to the queued task, so any result arrives later
     * and not within this call.
     */
    fun registerBroadcast(manager: LiveRoomComponentManager?, streamRoomId: String?, info: String?,
                          callback: IDataCallback<Int?>?) {
        runWhenReady(RegisterBroadcastTask(streamRoomId, manager, info, callback))
    }

    fun unregisterBroadcast(manager: LiveRoomComponentManager?, streamRoomId: String?,
                            callback: IDataCallback<Int?>?) {
        runWhenReady(UnregisterBroadcastTask(streamRoomId, manager, callback))
    }


    fun enableAudioIndication(manager: LiveRoomComponentManager?, enable: Boolean, renderContainer: ViewGroup?) {
        runWhenReady(EnableAudioIndicationAction(renderContainer, manager, enable))
    }

    fun observeLineStreamInfo(manager: LiveRoomComponentManager?, listener: (AudienceLineStreamInfoListener) -> Unit) {
        runWhenReady(SetLineStreamListenerAction(manager, listener))
    }

    /**
     * Returns false, not "ended", when the manager or the watch component is missing, because a
     * null status never equals END.
     */
    fun isAudienceCdnEnded(manager: LiveRoomComponentManager?): Boolean {
        val api = manager?.getOtherComponentApi(WatchComponentApi::class.java)
        return api?.audienceCDNStatus == AudienceCDNStatus.END
    }

    /**
     * Unlike isAudienceCdnEnded, a missing manager, component or mic list counts as empty and
     * returns true.
     */
    fun isMicListEmpty(manager: LiveRoomComponentManager?): Boolean{
        return manager?.getOtherComponentApi(WatchComponentApi::class.java)?.micInfos?.isEmpty() ?: true
    }

    fun addThunderListener(manager: LiveRoomComponentManager?, listener: AbscThunderEventListener) {
        runWhenReady(RegisterThunderListenerTask(manager, listener))
    }

    /**
     * Both helper actions are built now on the caller's thread, but they are only used when the
     * queued SubscribeRemoteAction runs.
     */
    fun joinVideoChannel(manager: LiveRoomComponentManager?, view: View,
                         uid: Long, channel: String, subscribe: Boolean, callback: ICommonCallback<Boolean>) {
        val setUpRemoteVideoScheme = SetUpRemoteVideoSchemeAction(manager)
        val setUpRemotePlay = SetUpRemotePlayAction(manager)
        runWhenReady(SubscribeRemoteAction(manager, setUpRemoteVideoScheme, uid, setUpRemotePlay, view, subscribe, channel, callback))
    }

    /**
     * The uid, channel and subscribed flag are captured as passed and applied later on the voice
     * thread.
     */
    fun updateChannelPublish(manager: LiveRoomComponentManager?, uid: Long, channel: String, subscribed: Boolean) {
        runWhenReady(StopSourceWatchLiveAction(uid, channel, subscribed, manager))
    }

    fun stopSourceVideoWatchLive(manager: LiveRoomComponentManager?, uid: Long?) {
        runWhenReady(StopSourceVideoWatchAction(uid, manager))
    }

    fun removeThunderListener(manager: LiveRoomComponentManager?, listener: AbscThunderEventListener) {
        runWhenReady(UnregisterThunderListenerTask(manager, listener))
    }

    /**
     * The bitrate goes unchanged into the queued encoder-config task; it is not range-checked
     * here.
     */
    fun setEncodeBitrate(manager: LiveRoomComponentManager?, bitrate: Int) {

        runWhenReady(SetVideoEncoderConfigTask(manager, bitrate))
    }

    fun stopLive(manager: LiveRoomComponentManager?) {
        runWhenReady(StopLiveAction(manager))
    }

    fun startInnerLive(manager: LiveRoomComponentManager?, logicUid: Long, previewView: View,
                       cid: String, codeRate: Int, callback: ICameraPreviewCallback) {
        // The preview view's own context is used when it is an Activity; otherwise the current
        // activity from the stack is taken.
        var activity: Activity? = if (previewView.context is Activity) {
            previewView.context as Activity
        } else {
            null
        }
        activity = activity ?: ActivityStackManager.getInstance().currentActivity()
        // The listener is registered before preview starts so it can receive events about the
        // preview that follows.
        val athListener: AbscThunderEventListener = ThunderPreviewListener(callback, manager)
        manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.registerAbsThunderEventListener(athListener)
        // The canvas is keyed by logicUid as a string, so the same uid must be used when the
        // stream is later identified.
        val canvas = ThunderVideoCanvas(previewView, 2, logicUid.toString())
        // Needs an activity: the non-null assertion throws if neither the view context nor the
        // activity stack yielded one.
        bindLocalCanvas(manager, canvas, activity!!)

        manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
            setLocalVideoCanvas(canvas)
            setLocalCanvasScaleMode(2)

            // 设置视频编码参数
            setVideoEncoderConfig(ThunderVideoEncoderConfiguration(3, codeRate))

            // 设置预览视频编码buffer模式
            if (isBufferEnabled()) {
                // Builds the JSON text {"enableVideoPublishBufferProcess":true} and passes it as
                // an engine parameter only on listed devices.
                val options = JsonParser.obtainJSONObject().put("enableVideoPublishBufferProcess", true).toString()
                setParameters(options)
            }

            // Preview starts only after canvas, scale mode, encoder config and optional buffer
            // mode are set, so it uses those settings.
            startLocalPreview(cid, manager, previewView)
            // The returned code is not checked; it is only written to the info log below.
            val code = stopLocalVideoStream(false)
            observeLivePublishQuality(true, null)
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("ZTAnchorLive", "startInnerLive code:" + code + "," + "[codeRate]:" + codeRate)
            }
        }
    }

    /**
     * With the custom camera, an ATHCustomVideoCameraImp bound to the activity is installed in
     * place of the canvas. Otherwise the canvas is set here and set again by the caller.
     */
    private fun bindLocalCanvas(manager: LiveRoomComponentManager?, canvas: ThunderVideoCanvas, activity: Activity) {
        val isUseCustom = CameraPreviewUtils.useCustomCamera()
        if (isUseCustom) {
            manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.setCustomVideoCamera(ATHCustomVideoCameraImp(activity))
        } else {
            manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.setLocalVideoCanvas(canvas)
        }
    }

    /**
     * Picks one of two preview paths using the same useCustomCamera check as bindLocalCanvas, so
     * the way the camera is bound and the way preview starts stay matched.
     */
    private fun startLocalPreview(curChannel: String, manager: LiveRoomComponentManager?, localView: View) {
        val isUseCustom = CameraPreviewUtils.useCustomCamera()
        if (isUseCustom) {
            // On the custom path localView is cast to ViewGroup without a check, so any other view
            // type throws a ClassCastException.
            manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.apply {
                (localView as ViewGroup).removeAllViews()
                // The prompt info carries the account uid, the channel, the app version, the
                // device id and the phone type, with an empty last field.
                startPreview(localView, 1, AthCatonPromptInfo(AccountUtil.getUid().toString(), curChannel,
                    CommonHttpHeader.getAppVer(),
                    CommonHttpHeader.getHagoDeviceId(), false, RuntimeContext.sPhoneType.toString(), ""))
                (localView as? ThunderPreviewView)?.get(0)?.let { child ->
                    (child as? VideoSurfaceView)?.run {
                        setZOrderOnTop(true)
                        setZOrderMediaOverlay(true)
                    }
                }
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("ZTAnchorLive", "startVideoPreview 摄像头自采集")
            }
        } else {
            manager?.getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
                // The preview code is used only in the log line.
                val previewCode = startVideoPreview()
                (localView as? ThunderPreviewView)?.surfaceView?.run {
                    setZOrderOnTop(true)
                    setZOrderMediaOverlay(true)
                }

                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("ZTAnchorLive", "startVideoPreview 旧方案 ThunderVideoPreview" + " previewCode:" + previewCode)
                }
            }
        }
    }

    /**
     * 是否开启[缓冲处理]
     */
    fun isBufferEnabled(): Boolean {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("InnerMediaService",
                "getEnableBuffer:" + Build.MODEL)
        }
        val bufferConfig = UnifyConfig.getConfigData(BssCode.MULTIVIDEO_ENABLE_BUFFER_DEVICES_CONFIG)
        if (bufferConfig is MultiVideoEnableBufferDevicesConfig) {
            if (bufferConfig.data?.enableConfig == false) {
                return false
            }
            bufferConfig.data?.deviceList?.forEach {
                if (it.lowercase(Locale.getDefault()) == Build.MODEL.lowercase(Locale.getDefault())) {
                    return true
                }
            }
            MultiVideoEnableBufferDevicesConfig.hardcodeDeviceList.forEach {
                if (it.lowercase(Locale.getDefault()) == Build.MODEL.lowercase(Locale.getDefault())) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The amount is passed through unchecked; the queued action decides how it is applied.
     */
    fun setMultiVideoViewAmount(manager: LiveRoomComponentManager?, amount: Int) {
        runWhenReady(SetMultiVideoViewAmountAction(manager, amount))
    }

    fun pauseLive(manager: LiveRoomComponentManager?) {
        runWhenReady(StopAllRemoteAudioAction(manager))
    }

    fun updateVideoLayout(manager: LiveRoomComponentManager?, videoPositionWrappers: ArrayList<VideoPositionWrapper>, videoPositionInfo: VideoPositionWrapper?, bgBitmap: Bitmap?, tempBgFrameContainer: ViewGroup?) {
        runWhenReady(UpdateMultiVideoLayoutTask(manager, videoPositionWrappers, videoPositionInfo, bgBitmap, tempBgFrameContainer))
    }

    fun subscribeRemoteStream(manager: LiveRoomComponentManager?, sid: String, remoteUid: String,
                              renderMode: Int) {
        runWhenReady(StartMultiRemotePreviewAction(manager, sid, remoteUid, renderMode))
    }

    fun unsubscribeRemoteStream(manager: LiveRoomComponentManager?, sid: String, remoteUid: String) {
        runWhenReady(StopMultiRemotePreviewAction(manager, sid, remoteUid))
    }

    fun applyVideoEffect(config: VideoEffectConfig) {
        runWhenReady(InitVideoEffectConfigAction(config))
    }

    fun applyEffectBean(effect: VideoEffect) {
        runWhenReady(UpdateVideoEffectTask(effect))
    }

    fun setEffectRender(effectRender: EffectRender) {
        runWhenReady(UseMaskEffectTask(effectRender))
    }

    fun loadEffectFile(effectFile: String, result: ICommonCallback<String>?) {
        runWhenReady(PlayArGiftEffectTask(effectFile, result))
    }

    fun updateCdnPlayerConfig(manager: LiveRoomComponentManager?, config: WatchLiveConfig?) {
        runWhenReady(UpdateCdnPlayerConfigTask(manager, config))
    }

    /**
     * Does nothing when the preload switch is off, so no task is queued.
     */
    fun stopPreload(manager: LiveRoomComponentManager?) {
        if (!isPreloadSwitchOpen()) {
            return
        }
        runWhenReady(StopPreloadAction(manager))
    }

    /**
     * Like stopPreload, the switch is checked on the caller's thread at call time, not when the
     * task runs.
     */
    fun switchLineStream(manager: LiveRoomComponentManager?, lineStreamInfo: LineStreamInfo) {
        if (!isPreloadSwitchOpen()) {
            return
        }
        runWhenReady(StartPreloadTask(manager, lineStreamInfo))
    }

    /**
     * The AB result is the default, where group A means on. When environment settings are shown,
     * the local flag 1 forces on and 2 forces off, and any other value, such as the default 0,
     * keeps the AB result. For example, group B with the flag at 1 returns true.
     */
    fun isCdnMultiInstanceOpen(): Boolean {
        val multiInstance = NewABDefine.CDN_MULTI_INSTANCE.test == NAB.A
        val envShow: Boolean = SystemUtils.isShowEnvSetting()
        val set: Int = SettingFlags.getIntValue("cdn_multi_instance1", 0)
        var needMulti: Boolean = multiInstance
        if (envShow) {
            when (set) {
                1 -> needMulti = true
                2 -> needMulti = false
            }
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("InnerMediaService",
                "isCdnMultiInstanceOpen:" + needMulti + ", multiInstance:" + multiInstance + ", " +
                        "showEnv:" + envShow + ", set:" + set)
        }
        return needMulti
    }

    /**
     * The remote radioPreload must be exactly true; missing data counts as off. When environment
     * settings are shown, the local flag, which defaults to true, replaces the remote value. For
     * example, remote false with the flag unset returns true.
     */
    fun isPreloadSwitchOpen(): Boolean {
        val settingPreload: Boolean = SettingFlags.getBoolean("preload_switch", true)
        val envShow: Boolean = SystemUtils.isShowEnvSetting()
        var preload = false
        val config = UnifyConfig.getConfigData(BssCode.RADIO_LIVE_CONFIG)
        if (config is RadioLiveConfig) {
            preload = config.data?.radioPreload == true
        }
        var needPreload: Boolean = preload
        if (envShow) {
            needPreload = settingPreload
        }
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("InnerMediaService", "isPreloadSwitchOpen settingPreload:" + settingPreload + "," +
                    "envShow:" + envShow + ", needPreload:" + needPreload)
        }
        return needPreload
    }

    /**
     * Leaving the room is queued like the other tasks, so it runs after any work posted earlier.
     */
    fun releaseChannel(manager: LiveRoomComponentManager?) {
        runWhenReady(LeaveRoomTask(manager))
    }
}
