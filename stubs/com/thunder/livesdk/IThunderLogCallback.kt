// Stand-in for the RTC SDK's log callback (com.thunder.livesdk, not available): the module implements it.
package com.thunder.livesdk

interface IThunderLogCallback {
    fun onThunderLogWithLevel(level: Int, tag: String?, log: String?)
}
