// Stand-in for the app's video parse failure callback (com.yy.hiyo.voice.base.mediav1.protocal, not
// available). Java, so Kotlin implementers and callers may each choose the arguments' nullability.
package com.yy.hiyo.voice.base.mediav1.protocal;

public interface OnParseVideoFailCallback {
    void onParseVideoFailCallback(ParseFail reason, String msg);
}
