/*
 * Decides whether video capture uses the custom camera. A locally stored setting is read only in
 * debuggable builds, where 1 forces the native camera and 2 forces the custom one. Any other
 * value, including the default 0, leaves the choice to config: a CPU match in the config forces
 * the native camera, and otherwise group B of the AB experiment enables the custom camera.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.unifyconfig.config.ChannelNoCustomCameraCpuConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.featurelog.FeatureLog
import com.yy.base.utils.SettingFlags

/**
 * 判断是否使用自定义相机采集
 */
class CameraPreviewUtils {
    companion object{
        fun useCustomCamera(): Boolean {
            // 0: 默认值，自定义相机使用命中ab；只有debug包才读取本地设置
            var previewType = SettingFlags.getIntValue("LIVE_CAMERA_PREVIEW_SELECT", 0)
            // Release builds reset the local value to 0, so a stored 1 or 2 cannot override config
            // there.
            if (!RuntimeContext.sIsDebuggable) {
                previewType = 0
            }
            if (FeatureLog.isLogLevelBlowInfo()) {
                FeatureLog.i("ConfigUtils", "previewType:$previewType")
            }
            //使用原生相机
            if (previewType == 1)
                return false
            //使用自定义相机
            if (previewType == 2)
                return true

            return if (ChannelNoCustomCameraCpuConfig.getIsMatchCpu()) {
                // 直接写死不使用自有的相机采集
                false
            } else {
                NewABDefine.CUSTOM_VIDEO_CAMERA_USE.test == NAB.B
            }
        }
    }
}
