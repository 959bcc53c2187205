/*
 * Keeps only CDN stream entries whose line info is in the raw set, in input order; other stream
 * types are dropped.
 */
package com.yy.voice.mediav1impl

import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import tv.athena.live.api.wath.bean.LineStreamInfo

object CdnStreamFilter {

    fun filterCdnStreams(input: List<StreamInfo>, raw: Set<LineStreamInfo>): List<StreamInfo> {
        return input.filter { it is CdnStreamInfo && raw.contains(it.lineInfo) }
    }

}
