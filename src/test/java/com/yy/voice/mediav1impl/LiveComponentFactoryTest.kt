/*
 * Checks how LiveComponentFactory.initEngine sets up the fake platform from setUpHost and the
 * component manager: the login uid, area, volume indications, player mode and the URL rewriter on
 * the watch component. Settings, A/B groups and host tables are process-wide statics, so each test
 * sets what it needs and reset puts them back.
 */
package com.yy.voice.mediav1impl

import com.yy.appbase.abtest.newab.*
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.unifyconfig.config.BackupHostConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.*
import com.yy.voice.setUpHost
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.wath.WatchComponentApi.ATHPlayerMode

@RunWith(RobolectricTestRunner::class)
class LiveComponentFactoryTest {
    private val url = "http://a.cdn.com/live/1.flv"

    /**
     * Runs after every test so that the flags, hosts and A/B groups set by one test do not change
     * the defaults the next test expects.
     */
    @After
    fun reset() {
        RuntimeContext.sIsDebuggable = false
        RuntimeContext.sIsHagoApp = false
        SystemUtils.showEnvSetting = false
        listOf("LIVE_AREA_TYPE", "cdn_use_quic").forEach { SettingFlags.values.remove(it) }
        BackupHostConfig.sReplaceHostList.clear()
        BackupHostConfig.sHardCodeHostMap.clear()
        listOf(NewABDefine.CDN_MULTI_INSTANCE, NewABDefine.CDN_VIDEO_USE_QUIC, NewABDefine.CDN_VIDEO_USE_QUIC2).forEach { it.test = null }
    }

    @Test
    fun initEngineConfiguresTheComponentManager() {
        val platform = setUpHost(4101L)
        val manager = LiveComponentFactory.initEngine()
        assertSame(platform.managers.last(), manager)
        assertEquals("4101", platform.config!!.serviceConfig!!.loginUid)
        assertEquals(1, manager.broadcast.currentArea)
        assertEquals(listOf(500, 16, 16, 3), manager.broadcast.volumeIndication)
        assertEquals(listOf(500, 16, 16, 3), manager.broadcast.captureVolumeIndication)
        assertEquals(ATHPlayerMode.SINGLETON, manager.watch.playerMode)
        assertTrue(manager.watch.rewriteListener is QuicUrlRewriter)
    }

    @Test
    fun platformInitOncePerUidAndDebugSettings() {
        val platform = setUpHost(4102L)
        LiveComponentFactory.initEngine()
        // Clearing the config shows whether the next call sets up the platform again. With the
        // same uid 4102 it does not, yet the area flag and the A/B group still reach the new
        // manager.
        platform.config = null
        RuntimeContext.sIsDebuggable = true
        SettingFlags.values["LIVE_AREA_TYPE"] = 3
        NewABDefine.CDN_MULTI_INSTANCE.test = NAB.A
        val manager = LiveComponentFactory.initEngine()
        assertNull(platform.config)
        assertEquals(3, manager.broadcast.currentArea)
        assertEquals(ATHPlayerMode.MULTIINSTANCE, manager.watch.playerMode)
        // A new uid sets up the platform again with that uid. Uid 0 still yields a manager but
        // leaves the config unset.
        AccountUtil.uid = 4103L
        LiveComponentFactory.initEngine()
        assertEquals("4103", platform.config!!.serviceConfig!!.loginUid)
        platform.config = null
        AccountUtil.uid = 0L
        assertNotNull(LiveComponentFactory.initEngine())
        assertNull(platform.config)
    }

    @Test
    fun rewriterReplacesHostAndTurnsQuicOnForGroupA() {
        setUpHost(4201L)
        // Both tables map a.cdn.com, and the replace list wins, giving b.cdn.com.
        BackupHostConfig.sReplaceHostList["a.cdn.com"] = "b.cdn.com"
        BackupHostConfig.sHardCodeHostMap["a.cdn.com"] = "c.cdn.com"
        NewABDefine.CDN_VIDEO_USE_QUIC.test = NAB.A
        // In group A of CDN_VIDEO_USE_QUIC, these arguments come back with useQuic true.
        val result = LiveComponentFactory.initEngine().watch.rewriteListener!!.onRewriteQuicOrUrl(true, false, false, url)
        assertEquals("http://b.cdn.com/live/1.flv", result.url)
        assertTrue(result.useQuic)
    }

    @Test
    fun rewriterHostFallbacksAndQuicRules() {
        setUpHost(4201L)
        val r = LiveComponentFactory.initEngine().watch.rewriteListener!!
        val rewrite = { streamQuic: Boolean -> r.onRewriteQuicOrUrl(streamQuic, true, true, url) }
        assertEquals(url, rewrite(true).url)
        BackupHostConfig.sHardCodeHostMap["a.cdn.com"] = "c.cdn.com"
        assertEquals("http://c.cdn.com/live/1.flv", rewrite(true).url)
        RuntimeContext.sIsHagoApp = true
        // With sIsHagoApp on, the hard-coded map is no longer used and the URL comes back
        // unchanged.
        assertEquals(url, rewrite(true).url)

        // With no quic group, quic stays off. In group A of CDN_VIDEO_USE_QUIC2, useQuic follows
        // the first argument: true gives true and false gives false.
        assertEquals(false, rewrite(true).useQuic)
        NewABDefine.CDN_VIDEO_USE_QUIC2.test = NAB.A
        assertEquals(listOf(true, false), listOf(true, false).map { rewrite(it).useQuic })
        // Once the env setting is shown, the cdn_use_quic flag decides. False turns quic off even
        // in group A, and true turns it on with no group.
        SystemUtils.showEnvSetting = true
        SettingFlags.values["cdn_use_quic"] = false
        assertEquals(false, rewrite(true).useQuic)
        NewABDefine.CDN_VIDEO_USE_QUIC2.test = null
        SettingFlags.values["cdn_use_quic"] = true
        assertEquals(true, rewrite(true).useQuic)
    }
}
