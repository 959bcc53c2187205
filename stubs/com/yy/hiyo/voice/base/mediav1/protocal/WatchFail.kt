// Stand-in for the app's watch failure reason (com.yy.hiyo.voice.base.mediav1.protocal, not
// available): the player reported an error, or no frame came in time.
package com.yy.hiyo.voice.base.mediav1.protocal

enum class WatchFail {
    PLAY_ERROR,
    TIMEOUT
}
