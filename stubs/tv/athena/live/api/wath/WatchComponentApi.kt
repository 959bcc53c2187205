// Stand-in for the live platform SDK's watch (CDN player) component (tv.athena.live.api.wath, not available).
// WatchComponent is what LiveRoomComponentManager hands out: it records every request, keeps one
// AthLiveMediaPlayer per view (holding the module's event handler) and the line-stream listener the module built,
// so the host can deliver player events, line lists and CDN status through them.
package tv.athena.live.api.wath

import android.graphics.Bitmap
import android.view.ViewGroup
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.AthLiveMediaPlayer
import tv.athena.live.player.bean.PlayerStatisticsInfo

interface WatchComponentApi {
    val audienceCDNStatus: AudienceCDNStatus?
    val micInfos: List<Any>?

    fun setBlitzSceneId(id: Long)
    fun setATHPlayerMode(mode: ATHPlayerMode)
    fun setATHRewriteListener(listener: ATHRewriteListener)
    fun updateATHCdnPlayerConfig(config: ATHCdnPlayerConfig)
    fun setLineStreamInfoListener(listener: AudienceLineStreamInfoListener.() -> Unit)
    fun startPreload(lineStreamInfo: LineStreamInfo)
    fun stopPreload()
    fun setBlitzMediaPlayer(
        viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo, isAutoSwitchCodeRate: Boolean?,
        statisticsInfo: PlayerStatisticsInfo, preRender: Boolean, handler: AbsMediaPlayerEventHandler?
    )
    fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: CdnStopType)
    fun enableAudioDataIndication(viewGroup: ViewGroup, enable: Boolean)
    fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int)
    fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, high: Int, low: Int, smooth: Int)
    fun setMultiVideoViewAmount(amount: Int)
    fun startMultiRemotePreview(sid: String?, remoteUid: String?, renderMode: Int)
    fun stopMultiRemotePreview(sid: String?, remoteUid: String?)
    fun updateMultiVideoViewLayoutParam(
        positions: ArrayList<VideoPositionWrapper>?, bgPosition: VideoPositionWrapper?, bgBitmap: Bitmap?,
        container: ViewGroup?
    )

    enum class CdnStopType { NORMAL, CANNEL }

    enum class ATHPlayerMode { SINGLETON, MULTIINSTANCE }

    class ATHCdnPlayerConfig(
        val audioValue: Int, val renderMode2: Boolean, val directRenderToSurface: Boolean, val extra: Int
    )

    interface ATHRewriteListener {
        fun onRewriteQuicOrUrl(
            isStreamSupportQuic: Boolean, isConfigSupportQuic: Boolean, result: Boolean, url: String
        ): ATHRewriteResult
    }

    class ATHRewriteResult(val useQuic: Boolean, val url: String)
}

/**
 * Each call is only recorded, and nothing is preloaded, played, rendered or laid out. The player
 * for a view is a holder made on first use by any per-view call below, and nothing here ever
 * removes it.
 */
class WatchComponent : WatchComponentApi {
    override var audienceCDNStatus: AudienceCDNStatus? = null
    override var micInfos: List<Any>? = null
    var sceneId = 0L
    var playerMode: WatchComponentApi.ATHPlayerMode? = null
    var rewriteListener: WatchComponentApi.ATHRewriteListener? = null
    var cdnPlayerConfig: WatchComponentApi.ATHCdnPlayerConfig? = null
    var lineStreamListener: AudienceLineStreamInfoListener? = null
    /** The line being preloaded; null once stopPreload is called. */
    var preloading: LineStreamInfo? = null
    val players = ConcurrentHashMap<ViewGroup, AthLiveMediaPlayer>()
    var videoViewAmount = 0
    /** (sid, remoteUid) to render mode, for each running multi remote preview. */
    val remotePreviews = mutableMapOf<Pair<String?, String?>, Int>()
    var layoutPositions: ArrayList<VideoPositionWrapper>? = null
    var layoutBgPosition: VideoPositionWrapper? = null
    var layoutBgBitmap: Bitmap? = null
    var layoutContainer: ViewGroup? = null

    private fun player(viewGroup: ViewGroup) = players.getOrPut(viewGroup) { AthLiveMediaPlayer(viewGroup) }

    override fun setBlitzSceneId(id: Long) {
        sceneId = id
    }

    override fun setATHPlayerMode(mode: WatchComponentApi.ATHPlayerMode) {
        playerMode = mode
    }

    override fun setATHRewriteListener(listener: WatchComponentApi.ATHRewriteListener) {
        rewriteListener = listener
    }

    override fun updateATHCdnPlayerConfig(config: WatchComponentApi.ATHCdnPlayerConfig) {
        cdnPlayerConfig = config
    }

    override fun setLineStreamInfoListener(listener: AudienceLineStreamInfoListener.() -> Unit) {
        lineStreamListener = AudienceLineStreamInfoListener().apply(listener)
    }

    /**
     * This only remembers the line, and no stream is fetched. A later call replaces it, and
     * stopPreload sets it back to null.
     */
    override fun startPreload(lineStreamInfo: LineStreamInfo) {
        preloading = lineStreamInfo
    }

    override fun stopPreload() {
        preloading = null
    }

    override fun setBlitzMediaPlayer(
        viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo, isAutoSwitchCodeRate: Boolean?,
        statisticsInfo: PlayerStatisticsInfo, preRender: Boolean, handler: AbsMediaPlayerEventHandler?
    ) {
        player(viewGroup).apply {
            this.lineStreamInfo = lineStreamInfo
            this.isAutoSwitchCodeRate = isAutoSwitchCodeRate
            this.statisticsInfo = statisticsInfo
            this.preRender = preRender
            eventHandler = handler
            stopType = null
        }
    }

    override fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: WatchComponentApi.CdnStopType) {
        // This only records the stop type on a player that already exists, and a view without one
        // is ignored. The player stays in players and keeps its handler, because this stub has
        // nothing playing to stop.
        players[viewGroup]?.stopType = type
    }

    override fun enableAudioDataIndication(viewGroup: ViewGroup, enable: Boolean) {
        player(viewGroup).audioDataIndication = enable
    }

    override fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int) {
        player(viewGroup).apply {
            pcmDataCallBack = enable
            pcmSampleRate = sampleRate
            pcmChannel = channel
        }
    }

    override fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, high: Int, low: Int, smooth: Int) {
        player(viewGroup).volumeIndication = listOf(interval, high, low, smooth)
    }

    override fun setMultiVideoViewAmount(amount: Int) {
        videoViewAmount = amount
    }

    override fun startMultiRemotePreview(sid: String?, remoteUid: String?, renderMode: Int) {
        remotePreviews[sid to remoteUid] = renderMode
    }

    override fun stopMultiRemotePreview(sid: String?, remoteUid: String?) {
        remotePreviews.remove(sid to remoteUid)
    }

    override fun updateMultiVideoViewLayoutParam(
        positions: ArrayList<VideoPositionWrapper>?, bgPosition: VideoPositionWrapper?, bgBitmap: Bitmap?,
        container: ViewGroup?
    ) {
        layoutPositions = positions
        layoutBgPosition = bgPosition
        layoutBgBitmap = bgBitmap
        layoutContainer = container
    }
}
