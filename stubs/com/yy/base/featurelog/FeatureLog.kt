// Stand-in for the app's feature logger (com.yy.base.featurelog, not available): writes through MLog.
package com.yy.base.featurelog

import com.yy.base.logger.MLog

object FeatureLog {
    @JvmStatic fun isLogLevelBlowInfo() = MLog.isLogLevelBlowInfo()
    @JvmStatic fun d(tag: String?, msg: String?) = MLog.debug(tag, msg)
    @JvmStatic fun i(tag: String?, msg: String?) = MLog.info(tag, msg)
    @JvmStatic fun w(tag: String?, msg: String?) = MLog.warn(tag, msg)
    @JvmStatic fun e(tag: String?, msg: String?) = MLog.error(tag, msg)
}
