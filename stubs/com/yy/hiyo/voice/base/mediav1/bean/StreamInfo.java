// Stand-in for the app's media stream bean (com.yy.hiyo.voice.base.mediav1.bean, not available): a
// watchable stream of one uid. Written in Java so Kotlin callers may use both isValid() and .isValid.
package com.yy.hiyo.voice.base.mediav1.bean;

public class StreamInfo {
    private final StreamType type;
    private final String uid;

    public StreamInfo(StreamType type, String uid) {
        this.type = type;
        this.uid = uid == null ? "" : uid;
    }

    public StreamType getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /** A stream can be watched once it names its uid. */
    public boolean isValid() {
        return !uid.isEmpty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(type=" + type + ", uid=" + uid + ")";
    }
}
