/*
 * Binds the blitz media player to a view group for one line stream, then turns on audio data, PCM
 * render and volume indication callbacks for that same view group. The player's statistics combine
 * the room scene id, the current user's uid, the channel, the app version, the device id and the
 * phone type. Every step runs only when the manager yields a watch component API.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.ViewGroup
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.CommonHttpHeader
import com.yy.base.env.RuntimeContext
import com.yy.hiyo.voice.base.mediav1.bean.MediaRoomData
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.bean.PlayerStatisticsInfo

internal class SetupMediaPlayerTask(
    private val manager: LiveRoomComponentManager?, private val viewGroup: ViewGroup,
    private val lineStreamInfo: LineStreamInfo, private val isAutoSwitchCodeRate: Boolean?,
    private val roomData: MediaRoomData, private val currentChannel: String,
    private val from: String?, private val athMediaPlayerEventHandler: AbsMediaPlayerEventHandler?) : () -> Unit {
    override fun invoke() {
        manager?.getOtherComponentApi(WatchComponentApi::class.java)
            ?.let {
                // The player is set first, and the three calls after it use the same viewGroup to
                // address it.
                it.setBlitzMediaPlayer(viewGroup,
                    lineStreamInfo, isAutoSwitchCodeRate,
                    PlayerStatisticsInfo(roomData.sceneId.toInt(),
                        AccountUtil.getUid().toString(),
                        currentChannel,
                        CommonHttpHeader.getAppVer(),
                        CommonHttpHeader.getHagoDeviceId(),
                        RuntimeContext.sPhoneType.toString(),
                        "", from),
                    true,
                    athMediaPlayerEventHandler)
                // These settings follow the player setup and take their numeric arguments exactly
                // as written.
                it.enableAudioDataIndication(viewGroup, true)
                it.enableRenderPcmDataCallBack(viewGroup, true, 8000, 1)
                it.setAudioVolumeIndication(viewGroup, 500, 16, 16, 3)
            }
    }
}
