// Stand-in for the stats SDK's report record (com.yy.hiidostatis.api, not available): key/value
// pairs kept as text in insertion order.
package com.yy.hiidostatis.api

class StatisContent {
    @JvmField val values = LinkedHashMap<String, String?>()

    fun put(key: String, value: String?) { values[key] = value }
    fun put(key: String, value: Int) { values[key] = value.toString() }
    fun put(key: String, value: Long) { values[key] = value.toString() }

    override fun toString() = values.toString()
}
