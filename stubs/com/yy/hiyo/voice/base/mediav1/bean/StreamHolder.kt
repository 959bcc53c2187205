// Stand-in for the app's room stream holder (com.yy.hiyo.voice.base.mediav1.bean, not available): the
// streams a room currently has (callers add and remove under their own lock; readers may iterate
// freely) and the room's CDN status.
package com.yy.hiyo.voice.base.mediav1.bean

import java.util.concurrent.CopyOnWriteArrayList

class StreamHolder(val cid: String) {
    val streams: MutableList<StreamInfo> = CopyOnWriteArrayList()

    @Volatile
    var cdnStatus: CdnStatus = CdnStatus.CDN_NONE

    /** Every stream type (CDN audio/video, Thunder video) carries video. */
    fun hasVideoStream(): Boolean = streams.isNotEmpty()

    override fun toString() = "StreamHolder(cid=$cid, cdnStatus=$cdnStatus, streams=$streams)"
}
