// Stand-in for the app's watch state (com.yy.hiyo.voice.base.mediav1.bean, not available).
package com.yy.hiyo.voice.base.mediav1.bean

enum class State {
    NONE,
    LOADING,
    PLAYING,
    FAIL,
    END
}
