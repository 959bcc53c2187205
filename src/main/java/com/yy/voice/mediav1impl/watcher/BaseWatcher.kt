/*
 * Keeps the state shared by stream watchers: setters store the voice SDK, listeners, fail
 * callback, context and state provider, and subclasses read them through protected getters.
 * startWatch marks the watcher as watching and playing, clears rendered and records the first
 * start time. markRendered later sets rendered and stamps the render time. onDestroy logs and then
 * calls release, which subclasses must implement.
 */
package com.yy.voice.mediav1impl.watcher

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.yy.appbase.extensions.TAG
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoPlayListener
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoSizeChangeListener
import com.yy.hiyo.voice.base.mediav1.protocal.OnWatchVideoFailCallback
import com.yy.voice.mediav1impl.room.MediaRoomProvider
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream

import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * 观众控制
 * @param cid          channelId
 * @param manager      RoomComponentManager
 * @param watcherState 状态机
 * @param contact      房间信息提供者
 */
abstract class BaseWatcher(
    val cid: String,
    val manager: LiveRoomComponentManager,
    val watcherState: StateContainer,
    val contact: MediaRoomProvider
) : Watcher {

    // 播放状态
    private var playListener: OnVideoPlayListener? = null
    /**
     * Channel id set only through setCid and kept apart from the constructor's cid; it stays empty
     * until setCid runs.
     */
    protected var mChannelId: String = ""
    protected var watchParams: WatchLiveConfig? = null

    private var context: Context? = null
    protected var videoContainer: ViewGroup? = null

    protected var streamInfo: StreamInfo? = null// 拉流信息
    protected var watching = false // 是否在拉流中
    private var voiceSdk: VoiceStream? = null
    private var sizeChangeListener: OnVideoSizeChangeListener? = null
    private var failCallback: OnWatchVideoFailCallback? = null
    /**
     * Playing true if video is actually playing.
     */
    protected var playing = false

    /**
     * Rendered true if video is rendered.
     */
    protected var rendered = false

    private var stateProvider: StateProvider? = null

    /**
     * 开始播放时间
     */
    protected var startTime: Long = 0

    /**
     * 渲染成功时间
     */
    protected var renderTime: Long = 0

    protected fun getPlayListener(): OnVideoPlayListener? = playListener

    protected fun getVoiceSdk(): VoiceStream? = voiceSdk

    protected fun getSizeChangeListener(): OnVideoSizeChangeListener? = sizeChangeListener

    protected fun getFailCallback(): OnWatchVideoFailCallback? = failCallback

    protected fun getStateProvider(): StateProvider? = stateProvider

    fun setPlayListener(playListener: OnVideoPlayListener?) {
        this.playListener = playListener
    }

    fun setCid(cid: String) {
        this.mChannelId = cid

    }

    open fun onDestroy() {
        // The info line is written only when the logger's level check passes.
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onDestroy")
        }
        // All teardown is handed to the subclass's release.
        release()
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun isWatching(): Boolean {
        return watching
    }

    open fun setVoiceSdk(voiceSdk: VoiceStream?) {
        this.voiceSdk = voiceSdk
    }

    fun setSizeChangeListener(sizeChangeListener: OnVideoSizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener
    }

    open fun setFailCallback(failCallback: OnWatchVideoFailCallback?) {
        this.failCallback = failCallback
    }

    open fun startWatch(vg: ViewGroup, stream: StreamInfo, config: WatchLiveConfig?) {
        // Each start clears rendered, so a new stream counts as unrendered until markRendered is
        // called.
        watching = true
        playing = true
        rendered = false
        // startTime is set only while it is still 0, so a later startWatch keeps the first start.
        // For example, a call at 5000 ms and another at 9000 ms leave startTime at 5000.
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * 标记渲染状态为成功
     */
    protected fun markRendered(watchState: StateContainer) {
        rendered = true
        // Both times come from elapsedRealtime, so renderTime minus startTime is the time from the
        // first start to the render.
        renderTime = SystemClock.elapsedRealtime()
    }

    open fun setStateProvider(stateProvider: StateProvider?) {
        this.stateProvider = stateProvider
    }
}
