package com.yy.voice.yyvoicemanager.yyvoicesdk

interface VoiceEventListener {
    fun onStart()
    /**
     * The stream may be null.
     */
    fun onStreamChanged(voiceStream: VoiceStream?)
    fun onSizeChanged(width: Int, height: Int)
}
