/*
 * Forwards Thunder SDK log lines to FeatureLog under one fixed tag. It picks the FeatureLog level
 * from the SDK level and from whether the build is debuggable.
 */
package com.yy.voice.mediav1impl.room

import com.thunder.livesdk.IThunderLogCallback
import com.yy.base.env.RuntimeContext
import com.yy.base.featurelog.FeatureLog

/**
 *
 * Description:自定义日志回调，实现日志打印
 */
class ThunderLogCallback : IThunderLogCallback {

    override fun onThunderLogWithLevel(level: Int, tag: String?, log: String?) {
        //log printer
        if (RuntimeContext.sIsDebuggable) {
            // In debuggable builds, levels 0, 1 and unknown levels go to debug, 3 to warn and 4 to
            // error. Levels 2 and 10 go to info only when isLogLevelBlowInfo allows it.
            when (level) {
                0 -> FeatureLog.d("FTYYSDK", "tag = $tag, log = $log")
                1 -> FeatureLog.d("FTYYSDK", "tag = $tag, log = $log")
                2 -> if (FeatureLog.isLogLevelBlowInfo()) FeatureLog.i("FTYYSDK", "tag = $tag, log = $log")
                3 -> FeatureLog.w("FTYYSDK", "tag = $tag, log = $log")
                4 -> FeatureLog.e("FTYYSDK", "tag = $tag, log = $log")
                10 -> if (FeatureLog.isLogLevelBlowInfo()) FeatureLog.i("FTYYSDK", "tag = $tag, log = $log")
                else -> FeatureLog.d("FTYYSDK", "tag = $tag, log = $log")
            }

        } else {
            // Release builds drop 0 and 1 and send 10 to error instead of info.
            when (level) {
                0 -> {
                }
                1 -> {
                }
                3 -> FeatureLog.w("FTYYSDK", "tag = $tag, log = $log")
                4 -> FeatureLog.e("FTYYSDK", "tag = $tag, log = $log")
                10 -> FeatureLog.e("FTYYSDK", "tag = $tag, log = $log")
                else ->
                    if (!(RuntimeContext.isPhoneSuperLow() && level <= 4)
                            && FeatureLog.isLogLevelBlowInfo())
                        FeatureLog.i("FTYYSDK", "tag = $tag, log = $log")

            }
        }

    }
}
