/*
 * A callback contract for a media player's mixed-stream events: SEI data, the first frame, mix
 * layout and mix video info, and stream state changes.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces

import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import java.nio.ByteBuffer

interface MixVideoListener {
    /**
     * Player arguments are nullable, so implementations must handle a null player.
     */
    fun onSeiData(player: IAthLiveMediaPlayer?, streamId: String?, data: ByteBuffer?, size: Int)
    fun onFirstFrame(player: IAthLiveMediaPlayer?, elapsed: Int, width: Int, height: Int)

    /**
     * 混屏布局信息回调
     */
    fun onMixLayoutInfo(player: IAthLiveMediaPlayer?, streamId: Int, width: Int, height: Int, videoInfos: java.util.ArrayList<ATHMixLayoutVideoInfo>)

    /**
     * 混屏视频信息回调
     */
    fun onMixVideoInfo(player: IAthLiveMediaPlayer?, streamId: Int, width: Int, height: Int, videoInfos: java.util.ArrayList<ATHLiveMixVideoInfo>)

    /**
     * 流状态变化回调
     */
    fun onStreamStateChanged(player: IAthLiveMediaPlayer?, errorCode: Int, state: Int)
}
