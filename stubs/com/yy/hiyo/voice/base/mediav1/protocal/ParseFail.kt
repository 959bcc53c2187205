// Stand-in for the app's video parse failure reason (com.yy.hiyo.voice.base.mediav1.protocal, not
// available).
package com.yy.hiyo.voice.base.mediav1.protocal

enum class ParseFail {
    PARSE_ERROR
}
