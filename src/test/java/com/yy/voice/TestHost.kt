package com.yy.voice

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.VideoSdkSoInitCallback
import com.yy.voice.yyvoicemanager.VoiceExecutor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import tv.athena.core.axis.Axis
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformService
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.component.videoeffect.VideoEffectService

/** What the app hands the module before a test: context, a logged-in uid and the live platform. */
fun setUpHost(uid: Long = 100L): LivePlatformService {
    RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
    // This uid becomes the platform's login uid when initEngine runs.
    AccountUtil.uid = uid
    ServiceManagerProxy.register(IVideoPlayService::class.java, object : IVideoPlayService {
        override val videoCacheDir = RuntimeEnvironment.getApplication().cacheDir.path
        override fun initVideoPlaySdk(callback: VideoSdkSoInitCallback) = callback.initComplete(true)
    })
    Axis.register(IVideoEffectService::class.java, VideoEffectService())
    // Registered, then returned, so tests can inspect the managers and config the module creates.
    return LivePlatformService().also { Axis.register(ILivePlatformService::class.java, it) }
}

/** Runs what is queued on the voice thread, then on the main looper, three rounds so hand-offs settle. */
fun flush() = repeat(3) {
    val done = CountDownLatch(1)
    VoiceExecutor.post { done.countDown() }
    // Waits at most 5 s; a timeout is ignored, and the main looper is idled anyway.
    done.await(5, TimeUnit.SECONDS)
    ShadowLooper.idleMainLooper()
}
