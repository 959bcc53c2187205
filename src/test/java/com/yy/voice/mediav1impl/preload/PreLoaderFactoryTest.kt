/*
 * Checks which preloader a room gets and what it does. With CDN_MULTI_INSTANCE in group A, the
 * room has a CdnVideoPreLoader that plays the line in a view on the background layer until
 * showPreview. With group B and radio preload on, it has a CdnResourcePreLoader that hands the
 * line to the watch component. With group B and no radio config, it has none. room() builds a
 * fresh host and service each time, so background and watch read the latest room's platform.
 */
package com.yy.voice.mediav1impl.preload

import com.yy.appbase.abtest.newab.*
import com.yy.appbase.core.DefaultController
import com.yy.appbase.unifyconfig.*
import com.yy.appbase.unifyconfig.config.*
import com.yy.framework.core.Environment
import com.yy.hiyo.voice.base.mediav1.bean.*
import com.yy.voice.*
import com.yy.voice.mediav1impl.MediaInterface
import com.yy.voice.mediav1impl.room.MediaRoom
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.LivePlatformService
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class PreLoaderFactoryTest {
    private lateinit var platform: LivePlatformService
    private lateinit var service: DefaultController
    private val line = LineStreamInfo("cid1", listOf(7L), "hd")
    private val cdn = CdnStreamInfo(StreamType.STREAM_TYPE_CDN_AV, "7", line, "hd")

    private fun room(): MediaRoom {
        platform = setUpHost()
        service = DefaultController(Environment())
        return MediaInterface(service).createRoom("cid1", WatchLiveStrategyFactory.Type.Personal)
    }
    private val background get() = service.environment.windowManager.extLayerContents
    private val watch get() = platform.managers.last().watch

    /**
     * The A/B group and the radio config are statics, so they are put back after each test.
     */
    @After
    fun reset() {
        NewABDefine.CDN_MULTI_INSTANCE.test = null
        UnifyConfig.setConfigData(BssCode.RADIO_LIVE_CONFIG, null)
    }

    @Test
    fun videoPreloaderPlaysInBackgroundThenReveals() {
        NewABDefine.CDN_MULTI_INSTANCE.test = NAB.A
        val room = room()
        val preLoader = room.preLoader as CdnVideoPreLoader
        preLoader.setStreamInfo(cdn)
        flush()
        val view = room.watcherManager.getPreVideoView()
        assertEquals(listOf(view), background)
        assertEquals(line, watch.players[view]!!.lineStreamInfo)
        preLoader.showPreview()
        flush()
        assertTrue(background.isEmpty())
    }

    @Test
    fun videoPreloaderWithoutAWatchManagerSkipsThePreload() {
        NewABDefine.CDN_MULTI_INSTANCE.test = NAB.A
        room()
        // The first argument is null here, and the preload then does nothing: no view reaches the
        // background layer.
        PreLoaderFactory.createPreLoader(null, MediaInterface(service))!!.setStreamInfo(cdn)
        flush()
        assertTrue(background.isEmpty())
    }

    @Test
    fun factoryChoicesAndCleanUp() {
        UnifyConfig.setConfigData(BssCode.RADIO_LIVE_CONFIG, RadioLiveConfig(RadioLiveConfigData(radioPreload = true)))
        NewABDefine.CDN_MULTI_INSTANCE.test = NAB.A
        val video = room()
        video.preLoader!!.setStreamInfo(cdn)
        flush()
        val view = video.watcherManager.getPreVideoView()
        // Destroying the room takes the preload view off the background and stops its player with
        // the CANNEL stop type.
        video.onDestroy()
        flush()
        assertTrue(background.isEmpty())
        assertEquals(WatchComponentApi.CdnStopType.CANNEL, watch.players[view]!!.stopType)

        NewABDefine.CDN_MULTI_INSTANCE.test = NAB.B
        val resource = room()
        val preLoader = resource.preLoader as CdnResourcePreLoader
        preLoader.setStreamInfo(cdn)
        flush()
        // The resource preloader plays nothing. The line is only handed to the watch component as
        // preloading until showPreview plays it in the room's pre-video view.
        assertEquals(line, watch.preloading)
        preLoader.showPreview()
        flush()
        assertEquals(line, watch.players[resource.watcherManager.getPreVideoView()]!!.lineStreamInfo)
        resource.onDestroy()
        flush()
        // Destroying the room clears the pending preload.
        assertNull(watch.preloading)

        UnifyConfig.setConfigData(BssCode.RADIO_LIVE_CONFIG, null)
        assertNull(room().preLoader)
    }
}
