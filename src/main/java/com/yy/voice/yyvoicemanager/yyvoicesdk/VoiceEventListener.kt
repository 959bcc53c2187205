/*
 * Notified when a voice stream starts, is replaced (possibly by null), or changes play status.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface VoiceEventListener {
    fun onStart()
    fun onStreamChanged(voiceStream: VoiceStream?)
    fun onPlayStatusChanged(status: Int, reason: Int)
}
