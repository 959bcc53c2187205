// Stand-in for the app's Thunder video stream bean (com.yy.hiyo.voice.base.mediav1.bean, not
// available): a uid's video published over Thunder rather than a CDN.
package com.yy.hiyo.voice.base.mediav1.bean;

public class ThunderVideoStreamInfo extends StreamInfo {
    public ThunderVideoStreamInfo(StreamType type, String uid) {
        super(type, uid);
    }
}
