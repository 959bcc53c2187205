/*
 * Plays one room's video through a single watcher at a time. watchLive and preWatchCdnLive get
 * that watcher from watcherFor, which replaces it when the stream kind changes. Every watcher
 * shares this manager's StateContainer, so the watching stream, view and from survive a swap.
 * Watcher events reach the listeners through forwarders built on this manager. A CDN failure can
 * come back through onWatchFail, which rewatches the same uid over thunder in the same view.
 */
package com.yy.voice.mediav1impl.room

import android.content.Context
import android.view.ViewGroup
import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.bean.ThunderVideoStreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager
import com.yy.hiyo.voice.base.mediav1.protocal.OnParseVideoFailCallback
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoPlayListener
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoSizeChangeListener
import com.yy.hiyo.voice.base.mediav1.protocal.OnWatchVideoFailCallback
import com.yy.hiyo.voice.base.mediav1.protocal.WatchFail
import com.yy.voice.mediav1impl.watcher.BaseWatcher
import com.yy.voice.mediav1impl.watcher.SimpleCdnWatcher
import com.yy.voice.mediav1impl.watcher.SimpleThunderWatcher
import com.yy.voice.mediav1impl.watcher.WatchLiveConfig
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * 房间的视频观看：同一时间只用一个 watcher（CDN 流用 SimpleCdnWatcher，其他用 SimpleThunderWatcher），
 * 共用一个 StateContainer；watcher 的回调经转发器交给房间内的监听者和 Ui 线程上的宿主监听者。
 */
class VoiceRoomLiveManager(
    private val cid: String,
    private val componentManager: LiveRoomComponentManager,
    context: Context,
    contact: MediaRoomProvider
) : BaseRoomMediaService(context, contact), IWatcherManager {

    val TAG = "VoiceRoomLiveManager_$cid"

    /**
     * The host's failure listeners, told on the UI thread; those that also implement
     * OnParseVideoFailCallback hear parse failures too.
     */
    val mWatchVideoFailCallback = CopyOnWriteArrayList<OnWatchVideoFailCallback>()
    val videoPlayListeners = CopyOnWriteArrayList<OnVideoPlayListener>()
    val videoSizeChangeListeners = CopyOnWriteArrayList<OnVideoSizeChangeListener>()

    /** In-room handlers, called on the watcher's thread before the UI copies are posted. */
    var mOnWatchVideoFailCallback: OnWatchVideoFailCallback? = null
    var mOnVideoPlayListener: OnVideoPlayListener? = null

    /** Where a video that cannot be parsed is reported. */
    val parseVideoFailCallback: OnParseVideoFailCallback = ParseVideoFailForwarder(this)
    /**
     * Built once and given to every new watcher, so the listener lists keep working across watcher
     * swaps.
     */
    private val watchFailForwarder = WatchVideoFailForwarder(this)
    private val playForwarder = VideoPlayForwarder(this)
    private val sizeChangeForwarder = VideoSizeChangeForwarder(this)

    /**
     * One object shared with every watcher made here; getCurrentWatchingLive returns this same
     * instance.
     */
    private val state = StateContainer()
    private var watcher: BaseWatcher? = null
    private val viewFactory = ThunderPlayerViewFactory(context)
    private var preVideoView: ThunderPlayerView? = null

    override fun watchLive(streamInfo: StreamInfo, view: ViewGroup?, from: From) {
        MLog.info(TAG, "watchLive stream:$streamInfo, view:$view, from:$from, destroy:${isDestroy()}")
        // A null view or a destroyed manager returns quietly, with no fail callback.
        if (isDestroy() || view == null) return
        val w = watcherFor(streamInfo)
        state.from = from
        // Only From.CHANGE_CODE_RATE turns on switchCodeRate; From.NORMAL, for example, gives
        // false.
        w.startWatch(view, streamInfo, WatchLiveConfig(switchCodeRate = from == From.CHANGE_CODE_RATE))
    }

    override fun stopWatchLive(uid: String) {
        MLog.info(TAG, "stopWatchLive uid:$uid, watching:${state.watchingStream}")
        // Only the uid being watched stops the watch; any other uid, or nothing watched, leaves
        // the watcher running.
        if (state.watchingStream?.uid != uid) return
        watcher?.onDestroy()
        watcher = null
    }

    /**
     * 预加载该流的 CDN 线路
     */
    override fun preLoadStream(streamInfo: StreamInfo) {
        // Only a CDN stream whose lineInfo is a LineStreamInfo is preloaded; any other stream
        // returns with no effect.
        val line = (streamInfo as? CdnStreamInfo)?.lineInfo as? LineStreamInfo ?: return
        LiveRoomVoiceHelper.switchLineStream(componentManager, line)
    }

    /**
     * 在预览 view 上先拉起 CDN 流，之后 watchLive 会把这个 view 挪进真正的容器
     */
    override fun preWatchCdnLive(streamInfo: CdnStreamInfo) {
        if (isDestroy()) return
        val w = watcherFor(streamInfo)
        state.from = From.SWIPE_LIST_PREVIEW
        w.play(streamInfo, getPreVideoView())
    }

    override fun getPreVideoView(): ThunderPlayerView {
        // The first call makes the view with the factory, and later calls return that same
        // instance.
        return preVideoView ?: viewFactory().also { preVideoView = it }
    }

    override fun getCurrentWatchingLive(): StateContainer = state

    fun getPreloadKey(): LiveRoomComponentManager = componentManager

    /**
     * CDN 拉流失败后在同一个 view 上改用 thunder 观看同一个 uid
     */
    fun onWatchFail(state: StateContainer, reason: WatchFail, msg: String?, callback: ICommonCallback<StreamInfo>) {
        // The state parameter shadows the field, so this reads whatever state the caller passes
        // in.
        val uid = state.watchingStream?.uid
        val view = state.watchingView
        // Without a uid and a view there is nothing to replay, so the callback fails with -1 and
        // no watch starts.
        if (isDestroy() || uid.isNullOrEmpty() || view == null) {
            callback.onFail(-1, "nothing to fall back, reason:$reason, msg:$msg")
            return
        }
        // Example: a failed CDN watch of uid 7 becomes a thunder video watch of uid 7 in the same
        // view, with the same from. watchLive replaces the CDN watcher because the stream is no
        // longer CDN.
        val info = ThunderVideoStreamInfo(StreamType.STREAM_TYPE_THUNDER_VIDEO, uid)
        watchLive(info, view, state.from)
        // onSuccess comes as soon as the watch is asked for, not when the thunder stream plays.
        callback.onSuccess(info)
    }

    /**
     * Keeps the current watcher when it suits the stream, otherwise destroys it and makes the
     * other kind.
     */
    private fun watcherFor(streamInfo: StreamInfo): BaseWatcher {
        val cdn = streamInfo is CdnStreamInfo
        watcher?.let {
            // A CDN watcher is kept for a CDN stream, and a thunder watcher for any other stream.
            // A watcher of the wrong kind is destroyed before its replacement is made.
            if ((it is SimpleCdnWatcher) == cdn) return it
            it.onDestroy()
        }
        val w = if (cdn) SimpleCdnWatcher(cid, componentManager, state, contact)
        else SimpleThunderWatcher(cid, componentManager, state, contact)
        w.setVoiceSdk(watchLiveCallback)
        w.setPlayListener(playForwarder)
        w.setSizeChangeListener(sizeChangeForwarder)
        w.setFailCallback(watchFailForwarder)
        watcher = w
        return w
    }

    override fun setWatchLiveCallback(callback: Any) {
        super.setWatchLiveCallback(callback)
        // The base class stores the callback first; the current watcher then gets the stored
        // watchLiveCallback, and later watchers get it in watcherFor.
        watcher?.setVoiceSdk(watchLiveCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        watcher?.onDestroy()
        watcher = null
    }

    companion object {
        fun getWatchVideoFailCallbacks(owner: VoiceRoomLiveManager): List<OnWatchVideoFailCallback> =
            owner.mWatchVideoFailCallback

        /**
         * Filters into a new list on each call, while the other getters return the live
         * CopyOnWriteArrayList itself.
         */
        fun getParseVideoFailCallbacks(owner: VoiceRoomLiveManager): List<OnParseVideoFailCallback> =
            owner.mWatchVideoFailCallback.filterIsInstance<OnParseVideoFailCallback>()

        fun getVideoPlayListeners(owner: VoiceRoomLiveManager): List<OnVideoPlayListener> =
            owner.videoPlayListeners

        fun getVideoSizeChangeListeners(owner: VoiceRoomLiveManager): List<OnVideoSizeChangeListener> =
            owner.videoSizeChangeListeners
    }
}
