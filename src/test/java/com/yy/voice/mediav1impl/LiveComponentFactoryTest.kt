package com.yy.voice.mediav1impl

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.account.AccountUtil
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.SettingFlags
import com.yy.voice.setUpHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.wath.WatchComponentApi.ATHPlayerMode

@RunWith(RobolectricTestRunner::class)
class LiveComponentFactoryTest {

    @After
    fun reset() {
        RuntimeContext.sIsDebuggable = false
        SettingFlags.values.remove("LIVE_AREA_TYPE")
        NewABDefine.CDN_MULTI_INSTANCE.test = null
    }

    @Test
    fun initEngineConfiguresTheComponentManager() {
        val platform = setUpHost(4101L)
        val manager = LiveComponentFactory.initEngine()

        assertSame(platform.managers.last(), manager)
        assertEquals("4101", platform.config!!.serviceConfig!!.loginUid)
        assertTrue(manager.thunderActivated)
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
        platform.config = null
        RuntimeContext.sIsDebuggable = true
        SettingFlags.values["LIVE_AREA_TYPE"] = 3
        NewABDefine.CDN_MULTI_INSTANCE.test = NAB.A
        val manager = LiveComponentFactory.initEngine()
        assertNull(platform.config)
        assertEquals(3, manager.broadcast.currentArea)
        assertEquals(ATHPlayerMode.MULTIINSTANCE, manager.watch.playerMode)

        AccountUtil.uid = 4103L
        LiveComponentFactory.initEngine()
        assertEquals("4103", platform.config!!.serviceConfig!!.loginUid)

        platform.config = null
        AccountUtil.uid = 0L
        assertNotNull(LiveComponentFactory.initEngine())
        assertNull(platform.config)
    }
}
