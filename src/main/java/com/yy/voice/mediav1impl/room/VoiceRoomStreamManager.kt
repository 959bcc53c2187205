/*
 * Tracks the remote streams of one voice room and reports changes to registered
 * IStreamStatusListener instances. listenLineInfo subscribes once to line recommendations and
 * audience CDN status. Each recommendation is diffed against the last line list,
 * streamHolder.streams is edited to match, and removals and arrivals are announced under lock. A
 * CDN END status drops all CDN streams. A timer reports a monitor code when no callback arrives in
 * time. forceRefreshLineInfo and bizChangeToVideoMode subscribe again, and onDestroy unregisters
 * everything.
 */
package com.yy.voice.mediav1impl.room

import android.content.Context
import com.yy.appbase.account.AccountUtil
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.voice.base.mediav1.bean.CdnStatus
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.bean.ThunderVideoStreamInfo
import com.yy.hiyo.voice.base.mediav1.callback.IStreamStatusListener
import com.yy.hiyo.voice.base.mediav1.protocal.IStreamManager
import com.yy.voice.mediav1impl.CdnStreamFilter
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper
import com.yy.yylite.commonbase.hiido.HiidoStatis
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager

class VoiceRoomStreamManager(
    cid: String,
    manager: LiveRoomComponentManager,
    context: Context,
    contact: MediaRoomProvider
) : BaseRoomMediaService(
    context, contact
), IStreamManager {
    var liveRoomManager: LiveRoomComponentManager = manager
    private val streamRoomId: String
    internal val logTag: String
    /**
     * Delay in milliseconds (10 s) before timeoutTask fires after listening starts.
     */
    private val checkTimeoutMs = 10000L
    private val streamHolder: StreamHolder
    /**
     * Copy-on-write, so the notify loops can iterate while listeners are added or removed from
     * another thread.
     */
    private val statusListeners = CopyOnWriteArrayList<IStreamStatusListener>()
    /**
     * Last recommended line list, kept as the baseline for the next diff.
     */
    private val lineStreamInfos: MutableList<LineStreamInfo> = ArrayList()
    internal val lock: Any = Any()
    override fun listenLineInfo(info: String) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                logTag,
                "listenLineInfo info:" + info.length + ", mListening:" + listening + " mStreamManager: " +  this
            )
        }
        // Guards against subscribing twice; forceRefreshLineInfo clears the flag to force a new
        // subscription.
        if (listening) {
            return
        }
        // Removing before scheduling restarts the timer, so at most one timeout is pending.
        YYTaskExecutor.removeTask(timeoutTask)
        YYTaskExecutor.execute(
            timeoutTask,
            checkTimeoutMs
        )
        listening = true
        // Stays CHECKING until a non-empty recommendation arrives or the status callback changes
        // it.
        streamHolder.cdnStatus = CdnStatus.CDN_CHECKING
        LiveRoomVoiceHelper.addThunderListener(liveRoomManager, thunderListener)
        LiveRoomVoiceHelper.observeLineStreamInfo(liveRoomManager
        ) {
            it.onRecommendLineStream { list ->
                MLog.info(
                    logTag,
                    "onRecommendLineStream list:$list, destroy:${isDestroy()}"
                )
                YYTaskExecutor.removeTask(timeoutTask)
                // Since && binds tighter than ||, this skips a list whose first entry already
                // includes the current user, and skips everything after destroy. The timeout was
                // cancelled above, so even skipped callbacks stop it.
                if (list.isNotEmpty() && list[0].joinUids.contains(AccountUtil.getUid()) || isDestroy()) {
                    return@onRecommendLineStream
                }
                synchronized(lock) {
                    // Set difference by equality. Old {A,B} and new {B,C} give removed {A} and
                    // added {C}, and the baseline becomes {B,C}.
                    val removeInfoList: Set<LineStreamInfo> = lineStreamInfos.subtract(list)
                    val addedInfoList: Set<LineStreamInfo> = list.subtract(lineStreamInfos)
                    lineStreamInfos.clear()
                    lineStreamInfos.addAll(list)
                    // An empty list leaves cdnStatus unchanged.
                    if (lineStreamInfos.isNotEmpty()) {
                        streamHolder.cdnStatus = CdnStatus.CDN_AVAILABLE
                    }
                    val removedStreamInfos: MutableList<StreamInfo> = ArrayList()
                    val addedStreamInfos: MutableList<StreamInfo> = ArrayList()
                    if (removeInfoList.isNotEmpty()) {
                        // Only the holder streams the filter matches to the removed lines are
                        // dropped, so Thunder video entries survive.
                        val toRemoveStream = CdnStreamFilter.filterCdnStreams(
                            streamHolder.streams,
                            removeInfoList
                        )
                        removedStreamInfos.addAll(toRemoveStream)
                        streamHolder.streams.removeAll(removedStreamInfos)
                    }
                    if (addedInfoList.isNotEmpty()) {
                        // The stream uid is the first join uid as text, or "" when joinUids is
                        // null or empty.
                        val addStreams = addedInfoList.map {
                            CdnStreamInfo(
                                StreamType.STREAM_TYPE_CDN_AV,
                                it.joinUids?.firstOrNull()?.toString() ?: "", it, it.streamDefinition
                            )
                        }
                        addedStreamInfos.addAll(addStreams)
                        streamHolder.streams.addAll(addedStreamInfos)
                    }
                    // Listeners are called after both edits, so they see the updated holder, and
                    // the calls run while lock is held.
                    if (removeInfoList.isNotEmpty()) {
                        notifyInfoRemove(removedStreamInfos, StreamType.STREAM_TYPE_CDN_AV)
                    }
                    if (addedInfoList.isNotEmpty()) {
                        notifyInfoAdded(addedStreamInfos, StreamType.STREAM_TYPE_CDN_AV)
                    }
                }
            }
            it.onAudienceCDNStatus { status: AudienceCDNStatus ->
                MLog.info(
                    logTag,
                    "onAudienceCDNStatus :$status isDestroy:${this@VoiceRoomStreamManager.isDestroy()}"
                )
                YYTaskExecutor.removeTask(timeoutTask)
                if (isDestroy()) return@onAudienceCDNStatus
                when (status) {
                    AudienceCDNStatus.END -> {
                        synchronized(lock) {
                            // A repeated END is ignored, so listeners get onNoStream once per end.
                            if (streamHolder.cdnStatus == CdnStatus.CDN_END) {
                                return@onAudienceCDNStatus
                            }
                            streamHolder.cdnStatus = CdnStatus.CDN_END
                            // Removes every CDN entry, not just those from the last list, and
                            // keeps other stream types.
                            streamHolder.streams.removeAll { it is CdnStreamInfo }
                            lineStreamInfos.clear()
                            notifyStreamEnd(StreamType.STREAM_TYPE_CDN_AV)
                        }
                    }
                    AudienceCDNStatus.WAIT -> {
                        // WAIT only resets the status; the current streams and baseline are kept.
                        streamHolder.cdnStatus = CdnStatus.CDN_CHECKING
                    }
                }
            }
        }
        // forceRefreshLineInfo passes an empty info string here.
        LiveRoomVoiceHelper.registerBroadcast(liveRoomManager, streamRoomId, info, broadcastCallback)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "registerBroadcastByStreamRoomId false")
        }
    }

    private val thunderListener: RemoteStreamListener
    override fun getStreamHolder(): StreamHolder {
        return streamHolder
    }

    /**
     * Listeners run synchronously on the caller's thread; callers invoke this while holding lock.
     */
    internal fun notifyStreamEnd(type: StreamType) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "notifyStreamEnd type:$type")
        }
        for (listener in statusListeners) {
            listener.onNoStream(streamHolder, type)
        }
    }

    internal fun notifyInfoAdded(addedInfo: List<StreamInfo>, type: StreamType) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "notifyInfoAdded type:$type, addedInfo:$addedInfo")
        }
        for (listener in statusListeners) {
            listener.onStreamArrive(streamHolder, addedInfo, type)
        }
    }

    override fun setWatchLiveCallback(callback: Any) {
        super.setWatchLiveCallback(callback)
        // With a video stream present, the callback is told the first stream's audio is unmuted,
        // using "" when the list is empty.
        if (streamHolder.hasVideoStream()) {
            watchLiveCallback?.onAudioMuteChanged(
                streamHolder.streams.firstOrNull()?.uid ?: "", false
            )
        }
        // lastTimestamp is used as a uid here. A positive value adds a Thunder video stream unless
        // one with that uid already exists, so repeated calls do not duplicate it.
        val uid = watchLiveCallback?.lastTimestamp
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "get thunder cache video uid:$uid")
        }
        if (uid != null && uid > 0) {
            synchronized(lock) {
                val exist: StreamInfo? = streamHolder.streams.firstOrNull {
                    uid.toString() == it.uid && it is ThunderVideoStreamInfo && it.type == StreamType.STREAM_TYPE_THUNDER_VIDEO
                }
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(logTag, "setWatchLiveCallback will add ${exist == null}")
                }
                if (exist == null) {
                    val streamInfo =
                        ThunderVideoStreamInfo(StreamType.STREAM_TYPE_THUNDER_VIDEO, uid.toString())
                    streamHolder.streams.add(streamInfo)
                    notifyInfoAdded(ArrayList<StreamInfo>().apply { add(streamInfo) }, StreamType.STREAM_TYPE_THUNDER_VIDEO)
                }
            }
        }
    }

    internal fun notifyInfoRemove(removedInfo: List<StreamInfo>, type: StreamType) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "notifyInfoRemove type:$type, removedInfo:$removedInfo")
        }
        for (listener in statusListeners) {
            listener.onStreamLeave(streamHolder, removedInfo, type)
        }
    }

    override fun addStreamListener(listener: IStreamStatusListener) {
        statusListeners.add(listener)
    }

    fun removeStreamListener(listener: IStreamStatusListener) {
        statusListeners.remove(listener)
    }

    /**
     * Listeners are cleared before unregistering, so no more notifications reach them.
     */
    override fun onDestroy() {
        super.onDestroy()
        statusListeners.clear()
        YYTaskExecutor.removeTask(timeoutTask)
        LiveRoomVoiceHelper.removeThunderListener(liveRoomManager, thunderListener)
        LiveRoomVoiceHelper.unregisterBroadcast(liveRoomManager, streamRoomId, null)
    }

    override fun onJoinSuccess() {
        super.onJoinSuccess()
    }

    fun stopPreloadVideo() {
        LiveRoomVoiceHelper.stopPreload(liveRoomManager)
    }

    override fun bizChangeToVideoMode(videoMode: Boolean) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                logTag,
                "bizChangeToVideoMode " + streamHolder.cdnStatus + ", videoMode:" + videoMode
            )
        }
        // Switching out of video mode does nothing.
        if (!videoMode) {
            return
        }
        //主播可能是关闭视频了，要申请重新获取流地址
        if (streamHolder.cdnStatus == CdnStatus.CDN_END) {
            // Clearing the baseline makes the next recommendation count entirely as added streams.
            streamHolder.cdnStatus = CdnStatus.CDN_CHECKING
            lineStreamInfos.clear()
        }
        // Registers again with null info to request the stream addresses anew.
        LiveRoomVoiceHelper.registerBroadcast(liveRoomManager, streamRoomId, null, broadcastCallback)
    }

    override fun forceRefreshLineInfo() {
        // Clearing the flag lets listenLineInfo subscribe again and restart the timer.
        listening = false
        listenLineInfo("")
    }

    /**
     * Runs only if no callback cancelled it within checkTimeoutMs. It reports code "4" with the
     * timeout as the value.
     */
    private val timeoutTask = Runnable {
        HiidoStatis.reportAppMonitorReturnCode("live/streamselect", checkTimeoutMs, "4")
    }
    private var listening = false
    /**
     * Only logs the registration result; failures are not retried.
     */
    private val broadcastCallback: IDataCallback<Int?> = object : IDataCallback<Int?> {
        override fun onDataLoaded(result: Int?) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, "broadcastListener onDataLoaded $result")
            }
        }

        override fun onDataNotAvailable(errorCode: Int, desc: String) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                    logTag,
                    "broadcastListener onDataNotAvailable errorCode:$errorCode, desc:$desc"
                )
            }
        }
    }

    /**
     * The init block runs after all property initializers above, so the listener is created with a
     * fully built manager and the log tag carries the room id.
     */
    init {
        streamRoomId = cid
        thunderListener = RemoteStreamListener(this)
        logTag = "VoiceRoomStreamManager_$streamRoomId"
        streamHolder = StreamHolder(streamRoomId)
    }
}
