// Stand-in for the app's persisted settings (com.yy.base.utils, not available): an in-memory store.
package com.yy.base.utils

import java.util.concurrent.ConcurrentHashMap

object SettingFlags {
    @JvmField val values = ConcurrentHashMap<String, Any>()

    @JvmStatic fun getBoolean(key: String, def: Boolean): Boolean = values[key] as? Boolean ?: def
    @JvmStatic fun setBoolean(key: String, value: Boolean) { values[key] = value }
    @JvmStatic fun getIntValue(key: String, def: Int): Int = values[key] as? Int ?: def
    @JvmStatic fun getLongValue(key: String): Long = values[key] as? Long ?: 0L
    @JvmStatic fun setLongValue(key: String, value: Long) { values[key] = value }
}
