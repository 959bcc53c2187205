// Stand-in for the app's code-rate callback (com.yy.hiyo.voice.base.bean.event, not available): the
// host hears when no stream has the asked code rate, just before a code-rate change, and a short
// description of what is being watched.
package com.yy.hiyo.voice.base.bean.event

interface OnNoMatchCodeRateCallback {
    fun onNoCodeRate()
    fun beforeChangeCodeRate()
    fun codeRadeChangeInfo(info: String)
}
