/*
 * Builds every media service of one channel on the same component manager and wires them together.
 * The stream manager feeds stream changes to the watch strategy, and the strategy starts watches
 * on the live manager, driven by WatchVideoController. An optional preloader also works through
 * the live manager. setWatchLiveCallback hands the host's callback to three parts, and onDestroy
 * stops the strategy before it tears down the preloader and the managers.
 */
package com.yy.voice.mediav1impl.room

import android.content.Context
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.MediaRoomData
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy
import com.yy.voice.mediav1impl.preload.BasePreLoader
import com.yy.voice.mediav1impl.preload.PreLoaderFactory
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceStream
import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * 一个频道的媒体房间：流、观看、语音订阅、游戏子房间都在同一个 RoomComponentManager 上；
 * 选流策略监听流的变化，预加载器（没开预加载时为 null）通过观看管理拉流。
 */
class MediaRoom(
    private val cid: String,
    type: WatchLiveStrategyFactory.Type,
    manager: LiveRoomComponentManager,
    context: Context,
    mediaInterface: IMediaInterface
) : IMediaRoom, MediaRoomProvider {

    override val roomData = MediaRoomData()
    override val streamManager = VoiceRoomStreamManager(cid, manager, context, this)
    override val watcherManager = VoiceRoomLiveManager(cid, manager, context, this)
    val voiceManager = VoiceRoomVoiceManager(cid, manager, context, this)
    val gameVoiceRoomHandler = GameVoiceRoomHandler(cid, manager, voiceManager)
    /**
     * Declared after the stream and live managers because strategies reach them through this room,
     * for example room.streamManager, and property initializers run top to bottom.
     */
    val strategy: WatchLiveStrategy = WatchLiveStrategyFactory.createStrategy(type, this)
    val watchVideoController = WatchVideoController(watcherManager, strategy)
    val preLoader: BasePreLoader? = PreLoaderFactory.createPreLoader(watcherManager, mediaInterface)

    init {
        // Registered in init, after every property is set, so the strategy is a stream listener of
        // this room from construction on.
        streamManager.addStreamListener(strategy)
    }

    /**
     * The host's stream callback, shared by the stream manager, the watchers and the controller.
     */
    fun setWatchLiveCallback(callback: VoiceStream) {
        streamManager.setWatchLiveCallback(callback)
        watcherManager.setWatchLiveCallback(callback)
        watchVideoController.voiceStream = callback
    }

    fun onDestroy() {
        MLog.info("MediaRoom", "onDestroy cid:$cid")
        // The strategy stops first, so it no longer reacts to stream changes while the managers
        // are destroyed.
        strategy.stop()
        preLoader?.onDestroy()
        streamManager.onDestroy()
        watcherManager.onDestroy()
        voiceManager.onDestroy()
    }
}
