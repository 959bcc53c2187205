// Stand-in for the app's stats event builder (com.yy.yylite.commonbase.hiido, not available).
package com.yy.yylite.commonbase.hiido

class HiidoEvent private constructor() {
    var eventId: String? = null
        private set
    val values = LinkedHashMap<String, String?>()

    fun eventId(id: String): HiidoEvent = apply { eventId = id }
    fun put(key: String, value: String?): HiidoEvent = apply { values[key] = value }

    override fun toString() = "HiidoEvent($eventId, $values)"

    companion object {
        @JvmStatic fun obtain() = HiidoEvent()
    }
}
