package com.yy.voice.mediav1impl.watcher

import android.view.ViewGroup

import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo

/**
 * 负责播放和释放视频
 */
interface Watcher {

    // ----------------播放相关---------------
    /**
     * 释放Watcher资源
     */
    fun release()

    /**
     * 开始拉流
     *
     * @param streamInfo 流信息
     * @param textureView 播放画布
     */
    fun play(streamInfo: StreamInfo, textureView: ViewGroup?)
}
