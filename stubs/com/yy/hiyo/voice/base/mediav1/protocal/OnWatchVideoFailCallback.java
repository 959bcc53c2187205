// Stand-in for the app's video watch failure callback (com.yy.hiyo.voice.base.mediav1.protocal, not
// available). Java, so Kotlin implementers and callers may each choose the arguments' nullability.
package com.yy.hiyo.voice.base.mediav1.protocal;

import com.yy.hiyo.voice.base.mediav1.bean.StateContainer;

public interface OnWatchVideoFailCallback {
    void onWatchFailCallback(StateContainer state, WatchFail reason, String msg);
}
