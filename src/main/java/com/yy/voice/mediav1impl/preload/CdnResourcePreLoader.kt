/*
 * Preloads a stream through the watcher manager, later asks the manager to pre-watch it as a CDN
 * live, and stops the preload by the manager's key on destroy. The calls run in the order
 * setStreamInfo, showPreview, onDestroy. Every manager call is skipped when the manager is null.
 */
package com.yy.voice.mediav1impl.preload

import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager
import com.yy.voice.mediav1impl.room.VoiceRoomLiveManager
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper

class CdnResourcePreLoader (
    watchManager: IWatcherManager?,
    mediaInterface: IMediaInterface,
) : BasePreLoader(watchManager, mediaInterface) {

    private val logTag = "PreLoadCdnResource"

    override fun setStreamInfo(streamInfo: StreamInfo?) {
        super.setStreamInfo(streamInfo)
        // A null stream only clears the stored value, and nothing is preloaded.
        if (streamInfo != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, "onCdnStreamReady stream:$streamInfo")
            }
            watchManager?.preLoadStream(streamInfo)
        }
    }

    override fun showPreview() {
        // A stored stream that is not a CdnStreamInfo is never pre-watched, although setStreamInfo
        // still preloaded it.
        val streamInfo = getStreamInfo() as? CdnStreamInfo
        if (streamInfo != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, "setPreviewTotalShow")
            }
            watchManager?.preWatchCdnLive(streamInfo)
        }
    }

    override fun onDestroy() {
        // The preload key comes only from VoiceRoomLiveManager, so other managers stop nothing
        // here, but the stored stream is still cleared.
        if (watchManager is VoiceRoomLiveManager) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, "preload onDestroy")
            }
            LiveRoomVoiceHelper.stopPreload(watchManager.getPreloadKey())
        }
        super.onDestroy()
    }
}
