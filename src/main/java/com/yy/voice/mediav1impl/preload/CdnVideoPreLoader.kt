/*
 * Starts watching a CDN stream early into a player view added to the background. On showPreview it
 * removes the manager's currently watched view from the background. On destroy it stops watching
 * the stored stream's uid and removes its own view from the background on the UI thread.
 * setStreamInfo must run first, because showPreview and onDestroy act only on the stream it
 * stored.
 */
package com.yy.voice.mediav1impl.preload

import com.thunder.livesdk.video.ThunderPlayerView
import com.yy.appbase.extensions.onUi
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager

class CdnVideoPreLoader (
    watchManager: IWatcherManager?,
    mediaInterface: IMediaInterface
) : BasePreLoader(watchManager, mediaInterface) {

    private val logTag = "PreLoadCdnVideo"

    /**
     * Reassigned only when setStreamInfo gets a CdnStreamInfo, and it may be null when the manager
     * offers no ThunderPlayerView.
     */
    private var videoView: ThunderPlayerView? = null

    override fun setStreamInfo(streamInfo: StreamInfo?) {
        super.setStreamInfo(streamInfo)
        // A non-CDN stream is still stored but never watched, and videoView keeps its earlier
        // value.
        if (streamInfo !is CdnStreamInfo) return
        videoView = watchManager?.getPreVideoView() as? ThunderPlayerView
        // With env settings shown a missing preview view fails fast here; otherwise the preload
        // is skipped.
        if (videoView == null && SystemUtils.isShowEnvSetting()) {
            throw RuntimeException("preview is null!!!")
        }
        if (videoView == null) return
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(logTag, "onCdnStreamReady stream:$streamInfo")
        }
        // The view goes into the background before watchLive starts playing the stream into it.
        mediaInterface.addOrRemoveViewToBackground(videoView!!, true)

        watchManager?.watchLive(streamInfo, videoView, From.SWIPE_LIST_PREVIEW)
    }

    override fun showPreview() {
        val streamInfo = getStreamInfo() as? CdnStreamInfo
        if (streamInfo != null) {
            //显示预览流
            val currentWatchingView = watchManager?.getCurrentWatchingLive()
            val watchingView = currentWatchingView?.watchingView
            // Nothing changes when the manager has no current watching view.
            if (watchingView != null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(logTag, "setPreviewTotalShow")
                }
                mediaInterface.addOrRemoveViewToBackground(watchingView, false)
            }
        }
    }

    override fun onDestroy() {
        // This override does not call the base, so the stored stream stays set after destroy.
        val streamInfo = getStreamInfo()
        if (streamInfo != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(logTag, "preload onDestroy")
            }
            watchManager?.stopWatchLive(streamInfo.uid)
            // The view removal is posted to the UI thread, so it may run after stopWatchLive has
            // already returned.
            onUi {
                if (videoView != null) {
                    mediaInterface.addOrRemoveViewToBackground(videoView!!, false)
                }
            }
        }
    }
}
