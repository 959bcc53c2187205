// Stand-in for the app's voice message bean (com.yy.hiyo.voice.base.offlinevoice, not available): the
// message's url, owner flag and duration (ms); its play progress (ms) and state are observable
// through Kvo under the names "progress" and "state".
package com.yy.hiyo.voice.base.offlinevoice

import com.yy.base.event.kvo.Kvo

class VoiceChatInfo(val url: String, val myself: Boolean, val duration: Long) {

    var progress: Long = 0L
        set(value) {
            if (field == value) return
            field = value
            Kvo.notifyChanged(this, "progress", value)
        }

    var state: VoicePlayState = VoicePlayState.NONE
        set(value) {
            if (field == value) return
            field = value
            Kvo.notifyChanged(this, "state", value)
        }
}
