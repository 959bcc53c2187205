/*
 * Predicate that keeps only CdnStreamInfo streams and fits anywhere a (StreamInfo) -> Boolean is
 * expected.
 */
package com.yy.voice.mediav1impl.room

import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo

object CdnStreamInfoFilter : (StreamInfo) -> Boolean {
    override fun invoke(streamInfo: StreamInfo): Boolean {
        return streamInfo is CdnStreamInfo
    }
}
