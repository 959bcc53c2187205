// Stand-in for the app's video size listener (com.yy.hiyo.voice.base.mediav1.protocal, not
// available). Java, so Kotlin implementers and callers may each choose the arguments' nullability.
package com.yy.hiyo.voice.base.mediav1.protocal;

public interface OnVideoSizeChangeListener {
    void onVideoSizeChangeListener(String uid, int w, int h, int rotation);
}
