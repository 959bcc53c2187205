/*
 * Holds the stream picked for preloading so subclasses can start loading when it is set, read it
 * back for the preview and clear it on destroy.
 */
package com.yy.voice.mediav1impl.preload

import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager

abstract class BasePreLoader (
    val watchManager: IWatcherManager?,
    val mediaInterface: IMediaInterface,
){

    /**
     * Null until setStreamInfo runs, and null again after the base onDestroy.
     */
    private var currentStreamInfo: StreamInfo? = null

    fun getStreamInfo(): StreamInfo? {
        return currentStreamInfo
    }

    open fun setStreamInfo(streamInfo: StreamInfo?) {
        this.currentStreamInfo = streamInfo
    }

    abstract fun showPreview();

    open fun onDestroy() {
        currentStreamInfo = null
    }

}
