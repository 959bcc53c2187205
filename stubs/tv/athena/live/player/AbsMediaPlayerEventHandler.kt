// Stand-in for the live platform SDK's CDN player event handler base (tv.athena.live.player, not available): no-op
// hooks the module overrides; the host calls them on the handler an AthLiveMediaPlayer keeps.
package tv.athena.live.player

import java.nio.ByteBuffer
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import tv.athena.live.player.bean.ProxyAudioVolumeInfo

abstract class AbsMediaPlayerEventHandler {
    open fun onVideoPlay(player: IAthLiveMediaPlayer?, w: Int, h: Int, elapsed: Int) {}
    open fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, w: Int, h: Int) {}
    open fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int) {}
    open fun onPlayStatus(player: IAthLiveMediaPlayer?, status: Int, reason: Int) {}
    open fun onAudioPlayData(player: IAthLiveMediaPlayer?, data: ByteArray?, cpt: Long, pts: Long, duration: Long) {}
    open fun onPlayVolumeIndication(player: IAthLiveMediaPlayer?, speakers: ArrayList<out ProxyAudioVolumeInfo>?, totalVolume: Int) {}
    open fun onAudioPlaySpectrumData(player: IAthLiveMediaPlayer?, data: ByteArray?) {}
    open fun onAudioRenderPcmData(
        player: IAthLiveMediaPlayer?, data: ByteArray?, dataSize: Int, duration: Long, sampleRate: Int, channel: Int
    ) {}
    open fun onRecvMediaExtraInfo(player: IAthLiveMediaPlayer?, uid: String?, data: ByteBuffer?, dataLen: Int) {}
    open fun onATHRecMixVideoInfo(
        player: IAthLiveMediaPlayer?, width: Int, height: Int, scaleType: Int, infos: ArrayList<ATHMixLayoutVideoInfo>
    ) {}
    open fun onATHRecMixFrameContentType(
        player: IAthLiveMediaPlayer?, width: Int, height: Int, scaleType: Int, infos: ArrayList<ATHLiveMixVideoInfo>
    ) {}
}
