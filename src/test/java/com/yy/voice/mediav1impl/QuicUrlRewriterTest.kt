package com.yy.voice.mediav1impl

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.unifyconfig.config.BackupHostConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.SystemUtils
import com.yy.voice.setUpHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuicUrlRewriterTest {
    private val url = "http://a.cdn.com/live/1.flv"

    private fun rewriter() = run { setUpHost(4201L); LiveComponentFactory.initEngine().watch.rewriteListener!! }

    @After
    fun reset() {
        BackupHostConfig.sReplaceHostList.clear()
        BackupHostConfig.sHardCodeHostMap.clear()
        RuntimeContext.sIsHagoApp = false
        SystemUtils.showEnvSetting = false
        SettingFlags.values.remove("cdn_use_quic")
        NewABDefine.CDN_VIDEO_USE_QUIC.test = null
        NewABDefine.CDN_VIDEO_USE_QUIC2.test = null
    }

    @Test
    fun rewritesHostAndTurnsQuicOnForGroupA() {
        BackupHostConfig.sReplaceHostList["a.cdn.com"] = "b.cdn.com"
        BackupHostConfig.sHardCodeHostMap["a.cdn.com"] = "c.cdn.com"
        NewABDefine.CDN_VIDEO_USE_QUIC.test = NAB.A
        val result = rewriter().onRewriteQuicOrUrl(true, false, false, url)
        assertEquals("http://b.cdn.com/live/1.flv", result.url)
        assertEquals(true, result.useQuic)
    }

    @Test
    fun hostFallbacksAndQuicRules() {
        val r = rewriter()
        assertEquals(url, r.onRewriteQuicOrUrl(true, true, true, url).url)
        BackupHostConfig.sHardCodeHostMap["a.cdn.com"] = "c.cdn.com"
        assertEquals("http://c.cdn.com/live/1.flv", r.onRewriteQuicOrUrl(true, true, true, url).url)
        RuntimeContext.sIsHagoApp = true
        assertEquals(url, r.onRewriteQuicOrUrl(true, true, true, url).url)

        assertEquals(false, r.onRewriteQuicOrUrl(true, true, true, url).useQuic)
        NewABDefine.CDN_VIDEO_USE_QUIC2.test = NAB.A
        assertEquals(listOf(true, false), listOf(true, false).map { r.onRewriteQuicOrUrl(it, true, true, url).useQuic })
        SystemUtils.showEnvSetting = true
        SettingFlags.values["cdn_use_quic"] = false
        assertEquals(false, r.onRewriteQuicOrUrl(true, true, true, url).useQuic)
        NewABDefine.CDN_VIDEO_USE_QUIC2.test = null
        SettingFlags.values["cdn_use_quic"] = true
        assertEquals(true, r.onRewriteQuicOrUrl(true, true, true, url).useQuic)
    }
}
