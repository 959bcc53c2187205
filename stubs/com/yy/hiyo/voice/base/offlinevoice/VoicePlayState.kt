// Stand-in for the app's voice message play state (com.yy.hiyo.voice.base.offlinevoice, not available).
package com.yy.hiyo.voice.base.offlinevoice

enum class VoicePlayState {
    NONE,
    LOADING,
    PLAYING,
    PAUSE,
    COMPLETE
}
