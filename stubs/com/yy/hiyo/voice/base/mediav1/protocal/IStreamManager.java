// Stand-in for the app's room stream manager API (com.yy.hiyo.voice.base.mediav1.protocal, not
// available), implemented by the module's VoiceRoomStreamManager. Written in Java so Kotlin callers
// can read getStreamHolder() as .streamHolder.
package com.yy.hiyo.voice.base.mediav1.protocal;

import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder;
import com.yy.hiyo.voice.base.mediav1.callback.IStreamStatusListener;

public interface IStreamManager {
    void listenLineInfo(String info);

    StreamHolder getStreamHolder();

    void addStreamListener(IStreamStatusListener listener);

    void bizChangeToVideoMode(boolean videoMode);

    void forceRefreshLineInfo();
}
