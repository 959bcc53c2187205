// Stand-in for the app's CDN stream bean (com.yy.hiyo.voice.base.mediav1.bean, not available): a
// stream played from a CDN line at one code rate (the line's definition).
package com.yy.hiyo.voice.base.mediav1.bean;

import tv.athena.live.api.wath.bean.LineStreamInfo;

public class CdnStreamInfo extends StreamInfo {
    private final LineStreamInfo lineInfo;
    private final String codeRate;

    public CdnStreamInfo(StreamType type, String uid, LineStreamInfo lineInfo, String codeRate) {
        super(type, uid);
        this.lineInfo = lineInfo;
        this.codeRate = codeRate == null ? "" : codeRate;
    }

    public LineStreamInfo getLineInfo() {
        return lineInfo;
    }

    public String getCodeRate() {
        return codeRate;
    }

    /** A CDN stream can be played once it has a line. */
    @Override
    public boolean isValid() {
        return lineInfo != null;
    }

    @Override
    public String toString() {
        return "CdnStreamInfo(uid=" + getUid() + ", codeRate=" + codeRate + ", line=" + lineInfo + ")";
    }
}
