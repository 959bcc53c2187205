/*
 * Decides, for each stream URL the watch component asks about, whether to play it over QUIC and
 * which URL to use. QUIC needs stream support plus either the cdn_use_quic flag in
 * environment-setting builds or group A in one of two AB tests elsewhere. When
 * RuntimeContext.sIsHagoApp is false, the URL host is swapped for a replacement from
 * LiveComponentFactory.resolveHost, and both decisions come back together in one ATHRewriteResult.
 */
package com.yy.voice.mediav1impl

import android.net.Uri
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.StringUtils
import com.yy.base.utils.SystemUtils
import tv.athena.live.api.wath.WatchComponentApi

class QuicUrlRewriter : WatchComponentApi.ATHRewriteListener {
    override fun onRewriteQuicOrUrl(
        isStreamSupportQuic: Boolean,
        isConfigSupportQuic: Boolean,
        result: Boolean,
        url: String
    ): WatchComponentApi.ATHRewriteResult {
        val testA: IAB? = NewABDefine.CDN_VIDEO_USE_QUIC.test
        val testB: IAB? = NewABDefine.CDN_VIDEO_USE_QUIC2.test
        val settingQuicEnable = SettingFlags.getBoolean("cdn_use_quic", true)

        //AB测试状态
        MLog.info("LiveComponentFactory", "isStreamSupportQuic:${isStreamSupportQuic}, isConfigSupportQuic;${isConfigSupportQuic}, result:${result}, test:${testA}, test2:$testB" +
                "settingUseQuic:${settingQuicEnable}, env:${SystemUtils.isShowEnvSetting()}")

        /*环境打开开关，非环境验证AB测试*/
        val isQuicSupport = (if (SystemUtils.isShowEnvSetting()) {
            settingQuicEnable && isStreamSupportQuic
        } else {
            // Either experiment in group A is enough, but a stream without QUIC support is never
            // switched in either branch.
            isStreamSupportQuic && (testA == NAB.A || testB == NAB.A)
        })

        var rewrittenUrl = url
        if (!RuntimeContext.sIsHagoApp) {
            val host = Uri.parse(url).host ?: ""
            val configHost = LiveComponentFactory.resolveHost(host)
            //当有配置域名时，替换
            if (StringUtils.isNotEmpty(configHost)) {
                rewrittenUrl = url.replace(host, configHost)
            }
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("LiveComponentFactory", "ur:${url}, host:${configHost}, urNew:$rewrittenUrl")
            }
        }

        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("LiveComponentFactory", "onRewriteQuicOrUrl hago:${RuntimeContext.sIsHagoApp}, result:${isQuicSupport}, rewriteUrl:${rewrittenUrl}")
        }
        return WatchComponentApi.ATHRewriteResult(isQuicSupport, rewrittenUrl)
    }
}
