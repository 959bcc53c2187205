package com.yy.voice.mediav1impl

import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo

/**
 * Picks which of a room's streams to watch for a uid.
 */
object StreamMatcher {

    /**
     * Only the uid's own streams are considered. With a code rate, only a CDN stream of that rate
     * matches, and the selected stream is kept when it is still there and fits; without one, the
     * selected stream, else the first CDN stream, else any stream of the uid is taken. Returns
     * null when nothing fits.
     */
    fun match(codeRate: String = "", streams: List<StreamInfo>, uid: Long, selected: StreamInfo? = null): StreamInfo? {
        // Uids are compared as strings, so 7L matches only a stream whose uid is "7".
        val own = streams.filter { it.uid == uid.toString() }
        val cdn = own.filterIsInstance<CdnStreamInfo>()
        if (selected != null && own.contains(selected)
            && (codeRate.isEmpty() || (selected as? CdnStreamInfo)?.codeRate == codeRate)
        ) {
            return selected
        }
        // For example, with a thunder stream and a CDN "hd" stream of uid "7", a request for "sd"
        // gives null.
        if (codeRate.isNotEmpty()) {
            return cdn.firstOrNull { it.codeRate == codeRate }
        }
        // With no code rate, that same example yields the CDN "hd" stream, because CDN streams are
        // preferred.
        return cdn.firstOrNull() ?: own.firstOrNull()
    }
}
