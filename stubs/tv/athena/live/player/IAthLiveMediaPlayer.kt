// Stand-in for the live platform SDK's CDN media player (tv.athena.live.player, not available). AthLiveMediaPlayer
// is the one WatchComponent keeps per view: it records what was set on it and holds the module's event handler,
// through which the host delivers player events.
package tv.athena.live.player

import android.view.ViewGroup
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.player.bean.PlayerStatisticsInfo

interface IAthLiveMediaPlayer {
    fun enableMediaExtraInfoCallBack(enable: Boolean)
}

class AthLiveMediaPlayer(val viewGroup: ViewGroup) : IAthLiveMediaPlayer {
    var lineStreamInfo: LineStreamInfo? = null
    var isAutoSwitchCodeRate: Boolean? = null
    var statisticsInfo: PlayerStatisticsInfo? = null
    var preRender = false
    var eventHandler: AbsMediaPlayerEventHandler? = null
    /** Set by stopBlitzMediaPlayer; null while playing. */
    var stopType: WatchComponentApi.CdnStopType? = null
    var audioDataIndication = false
    var pcmDataCallBack = false
    var pcmSampleRate = 0
    var pcmChannel = 0
    var volumeIndication: List<Int> = emptyList()
    var mediaExtraInfoCallBack = false

    override fun enableMediaExtraInfoCallBack(enable: Boolean) {
        mediaExtraInfoCallBack = enable
    }
}
