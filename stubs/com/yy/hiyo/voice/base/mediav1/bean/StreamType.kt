// Stand-in for the app's stream type (com.yy.hiyo.voice.base.mediav1.bean, not available): CDN
// audio/video or Thunder video; cdnType/thunderType are the short names the strategies compare with.
package com.yy.hiyo.voice.base.mediav1.bean

enum class StreamType {
    STREAM_TYPE_CDN_AV,
    STREAM_TYPE_THUNDER_VIDEO
}

val cdnType = StreamType.STREAM_TYPE_CDN_AV
val thunderType = StreamType.STREAM_TYPE_THUNDER_VIDEO
