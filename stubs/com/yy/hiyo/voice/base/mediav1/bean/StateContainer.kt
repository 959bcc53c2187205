// Stand-in for the app's watch state holder (com.yy.hiyo.voice.base.mediav1.bean, not available): the
// stream being watched, the view it plays in, its state, video size and why it is watched.
package com.yy.hiyo.voice.base.mediav1.bean

import android.view.ViewGroup

class StateContainer {
    @Volatile var state: State = State.NONE
    @Volatile var watchingStream: StreamInfo? = null
    @Volatile var watchingView: ViewGroup? = null
    @Volatile var width: Int = 0
    @Volatile var height: Int = 0
    @Volatile var from: From = From.NONE

    override fun toString() =
        "StateContainer(state=$state, stream=$watchingStream, from=$from, size=${width}x$height)"
}
