// Stand-in for the app's video play listener (com.yy.hiyo.voice.base.mediav1.protocal, not
// available). Java, so Kotlin implementers and callers may each choose the argument's nullability.
package com.yy.hiyo.voice.base.mediav1.protocal;

import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo;

public interface OnVideoPlayListener {
    void onVideoPlay(StreamInfo streamInfo);
}
