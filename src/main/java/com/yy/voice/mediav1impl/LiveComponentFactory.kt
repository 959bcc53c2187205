/*
 * Builds the live-room component manager and prepares the live platform it comes from. initEngine
 * first calls initCommon, which initializes the platform service with media, service and GSLB
 * settings when the logged-in uid has changed, then asks that service for a new
 * LiveRoomComponentManager, tunes its broadcast and watch components and applies the
 * dynamic-beauty switch. Both entry points are synchronized on the object, and lastUid is the
 * shared state that decides whether platform init runs again. resolveHost is also called by
 * QuicUrlRewriter to swap CDN hosts.
 */
package com.yy.voice.mediav1impl

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import com.getkeepsafe.relinker.ReLinker
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.envsetting.EnvSettingType
import com.yy.appbase.envsetting.EnvSettings
import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.appbase.extensions.logList
import com.yy.appbase.http.CommonHttpHeader
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.BackupHostConfig
import com.yy.appbase.unifyconfig.config.RadioLiveConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.StringUtils
import com.yy.base.utils.SystemUtils
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.voice.mediav1impl.room.ThunderLogCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.AthLogDelegate
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper
import tv.athena.core.axis.Axis
import tv.athena.live.api.GslbSDKConfig
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig
import tv.athena.live.api.MediaSDKConfig
import tv.athena.live.api.ServiceSDKConfig
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.base.LiveRoomBzMode
import tv.athena.live.base.manager.ComponentConfig
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.util.RuntimeInfo

/**
 * 创建引擎的工厂
 *
 * Create factory
 */
object LiveComponentFactory {
    /**
     * Uid the platform service was last initialized for; it stays 0 until initCommon sees a
     * positive uid, and initCommon compares against it to skip repeated init for the same account.
     */
    private var lastUid: Long = 0

    /**
     * 初始化组建，每次组建都会创建新的实例
     *
     *
     * initialization component
     *
     * @return 组建
     */
    @Synchronized
    fun initEngine(): LiveRoomComponentManager {
        // Read once and passed to createLiveRoomComponentManager, so the manager is bound to the
        // account that is current at this call.
        val uid: Long = AccountUtil.getUid()
        val start = SystemClock.elapsedRealtime()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("LiveComponentFactory", "initEngine uid:$uid")
        }

        // Called before the manager is requested so the platform service has been configured for
        // the current uid; with an unchanged uid it only sets the app context.
        initCommon()
        val componentConfig = ComponentConfig.Builder()
            .broadcastComponent()
            .watchComonent()
            .roomInfoV2component()
            .build()

        // The safe cast yields null if the service is not registered or returns another type, and
        // activatingThunderHandle runs only on a non-null manager.
        val result = (Axis.getService(ILivePlatformService::class.java)
            ?.createLiveRoomComponentManager(uid, componentConfig, LiveRoomBzMode.PURESDK) as? LiveRoomComponentManager)
            ?.apply { activatingThunderHandle() }

        result?.run {
            getOtherComponentApi(IBroadcastComponentApi::class.java)?.run {
                // Debuggable builds take the area from the LIVE_AREA_TYPE flag, defaulting to 1;
                // other builds use 1.
                if (RuntimeContext.sIsDebuggable) {
                    setArea(SettingFlags.getIntValue("LIVE_AREA_TYPE", 1))
                } else {
                    setArea(1)
                }

                //开启音浪
                setAudioVolumeIndication(500, 16, 16, 3)
                //打开本地音量
                enableCaptureVolumeIndication(500, 16, 16, 3)
            }
        }

        result?.run {
            // Player mode follows the CDN multi-instance switch, and stream URLs played by the
            // watch component pass through QuicUrlRewriter for the QUIC decision and host
            // replacement.
            this.getOtherComponentApi(WatchComponentApi::class.java)?.run {
                //按开关选择多实例或单例播放模式
                setATHPlayerMode(if (LiveRoomVoiceHelper.isCdnMultiInstanceOpen()) WatchComponentApi.ATHPlayerMode.MULTIINSTANCE else WatchComponentApi.ATHPlayerMode.SINGLETON)

                //rewrite quic url and setting
                setATHRewriteListener(QuicUrlRewriter())
            }
        }
        // Runs each time a manager is built, so a changed flag or remote config takes effect on
        // the next initEngine call.
        updateDynamicBeauty()
        val cost = SystemClock.elapsedRealtime() - start
        MLog.info("LiveComponentFactory", "cost :$cost")
        // Throws NullPointerException when no manager was created, so callers get either a manager
        // or an exception, not null.
        return result!!
    }

    // 频道广播组类型，按环境区分
    private val broadcastGroupType: String
        get() {
            // The Product environment selects one group type; every other environment gets the
            // other.
            return if (EnvSettings.instance().getUriSettingValue() == EnvSettingType.Product) "2147483726" else "2147483725"
        }

    // 应用 id，按环境区分
    private val appId: String
        get() {
            return if (EnvSettings.instance().getUriSettingValue() == EnvSettingType.Product) "YOUR_PRODUCT_APP_ID" else "YOUR_TEST_APP_ID"
        }

    /**
     * Looks up the host in the server-provided replacement list first and falls back to the
     * hard-coded map only when that gives nothing non-empty; returns an empty string when neither
     * has a non-empty entry. For example, if only sHardCodeHostMap maps "a" to "b", the result is
     * "b".
     */
    internal fun resolveHost(host: String): String {  //1.server config map
        var resolvedHost = ""
        var mappedHost = BackupHostConfig.sReplaceHostList[host] as String?

        //2.hard code map
        if (StringUtils.isNotEmpty(mappedHost)) {
            resolvedHost = mappedHost!!
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("LiveComponentFactory", "config host:$resolvedHost")
            }
        } else {
            mappedHost = BackupHostConfig.sHardCodeHostMap[host]
            if (StringUtils.isNotEmpty(mappedHost)) {
                resolvedHost = mappedHost!!
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("LiveComponentFactory", "hard code host:$resolvedHost")
            }
        }
        return resolvedHost
    }


    @Synchronized
    fun initCommon() {
        RuntimeInfo.setSAppContext(RuntimeContext.sApplicationContext)
        val uid: Long = AccountUtil.getUid()
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("LiveComponentFactory", "initCommon uid :" + uid + " last:" + lastUid + " ")
        }
        // Init runs only for a positive uid that differs from the last one: uid 1001 on the first
        // call initializes and sets lastUid to 1001, a second call with 1001 skips, and switching
        // to 1002 initializes again.
        if (uid > 0 && lastUid != uid) {
            lastUid = AccountUtil.getUid()
            val start = SystemClock.elapsedRealtime()
            val mediaConfig: MediaSDKConfig = MediaSDKConfig.Builder()
                .setAppId(appId)
                .setContext(RuntimeContext.sApplicationContext as Application)
                .setCacheDirectory(ServiceManagerProxy.getService(IVideoPlayService::class.java).videoCacheDir)
                .setThunderLogLevel(if (RuntimeContext.sIsDebuggable) 0 else 2)
                .setThunderLogCallback(ThunderLogCallback())
                .setLooper(Looper.myLooper())
                /* 设置MediaSDK需要的原生库加载接口，通过 ReLinker 加载 so */
                .setMediaLoadNativeListener(object : MediaSDKConfig.MediaLoadNativeListener {
                    // Called by the media SDK with the native libraries it needs; each non-empty
                    // name is loaded through ReLinker in list order, and empty names are skipped.
                    override fun onLoadMediaNatviceSo(nameList: List<String>) {

                        logList("LiveComponentFactory", "setMediaLoadNativeListener ", nameList)

                        nameList.forEach {
                            if (StringUtils.isNotEmpty(it)) {
                                ReLinker.loadLibrary(RuntimeContext.sApplicationContext, it)
                            }
                        }
                    }
                })
                .setSceneId(0)
                .build()

            val livePlatformConfig = LivePlatformConfig()
            livePlatformConfig.compAppId = appId
            livePlatformConfig.mediaConfig = mediaConfig
            livePlatformConfig.channelBroadcastGroupType = broadcastGroupType

            // Service settings carry the IDC route, the current auth token, the app version and
            // the uid just stored in lastUid, so they only change when a new uid triggers another
            // init.
            val serviceConfig = ServiceSDKConfig()
            serviceConfig.setNeedInitService(true)
            serviceConfig.routeArgs = UriProvider.getIdc().toString()
            serviceConfig.loginToken = CommonHttpHeader.getAuthToken()
            serviceConfig.businessVersion = CommonHttpHeader.getAppVer()
            serviceConfig.loginUid = lastUid.toString()
            livePlatformConfig.setServiceSDKConfig(serviceConfig)

            val gslbSDKConfig = GslbSDKConfig()
            gslbSDKConfig.application = RuntimeContext.sApplicationContext as? Application
            // GSLB logging is on for debuggable builds and for builds that show the environment
            // setting.
            gslbSDKConfig.setShouldGslbPrintLog(RuntimeContext.sIsDebuggable || SystemUtils.isShowEnvSetting())
            gslbSDKConfig.gslbAppId = "YOUR_GSLB_APP_ID"
            livePlatformConfig.gslbSDKConfig = gslbSDKConfig
            livePlatformConfig.logDelegate = AthLogDelegate()

            //初始化组件SDK
            Axis.getService(ILivePlatformService::class.java)?.init(livePlatformConfig)
            val cost = SystemClock.elapsedRealtime() - start
            MLog.info("LiveComponentFactory", "initCommon cost :$cost")
        }
    }


    private fun updateDynamicBeauty() {
        var useDynamicBeauty = false

        // When the config is missing or not a RadioLiveConfig, dynamic beauty outside test
        // environments stays false.
        val config: RadioLiveConfig? = UnifyConfig.getConfigData(BssCode.RADIO_LIVE_CONFIG) as? RadioLiveConfig
        //打开动态美颜的开关
        val isTestEnv = SystemUtils.isShowEnvSetting()
        val setValue = SettingFlags.getIntValue("dynamic_beauty", 0)
        // In test environments the dynamic_beauty flag enables the feature at its default 0 and
        // disables it at any other value such as 1; elsewhere the remote config decides.
        useDynamicBeauty = if (isTestEnv) {
            0 == setValue
        } else {
            config?.data?.dynamicBeauty ?: false
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("LiveComponentFactory", "updateDynamicBeauty useDynamicBeauty:$useDynamicBeauty, , showEnv:${isTestEnv}, intValue:$setValue")
        }
        // If the video effect service is not registered, the switch is not applied.
        val videoEffectService = Axis.getService(IVideoEffectService::class.java)
        videoEffectService?.enableDynamicBeauty(useDynamicBeauty)
    }

}
