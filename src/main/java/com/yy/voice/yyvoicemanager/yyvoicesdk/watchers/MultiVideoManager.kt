/*
 * Builds a stack of views for a multi-person video room inside a host FrameLayout and routes room
 * updates to the layer that owns each concern. init stores the root container, creates the avatar
 * and mic containers with one shared click/key handler, and then posts InitTask, which stacks
 * every layer and calls the listener. Most later update methods post their work through onUi to a
 * single layer: slots for video placement, the two mic containers for status and volume, the
 * avatar container for names and backgrounds, and the light effect container for gift effects. The
 * preview and player views live inside micLayout, which layoutMicView positions. Calls on the
 * avatar or the first mic container do nothing until init has set them.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.thunder.livesdk.video.ThunderPlayerView
import com.thunder.livesdk.video.ThunderPreviewView
import com.yy.appbase.extensions.onUi
import com.yy.appbase.unifyconfig.config.MultiVideoLightItemData
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.utils.LanguageUtils
import com.yy.hiyo.voice.base.bean.MicStatusBean
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper
import com.yy.hiyo.voice.base.channelvoice.IMultiVideoEventHandler
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.AvatarViewContainer
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.LightEffectContainer
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.MicViewContainer
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.VideoLayoutContainer
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.ViewIdentity

@Suppress(
    "EXPERIMENTAL_API_USAGE",
    "EXPERIMENTAL_UNSIGNED_LITERALS",
    "NewApi"
)
class MultiVideoManager(
    val context: Context
) {
    /**
     * Host container given to init; releaseViews sets it back to null, and getView then falls back
     * to a new empty layout.
     */
    private var rootView: ViewGroup? = null
    private val videoLayout: YYFrameLayout = YYFrameLayout(context)
    private val micLayout: YYFrameLayout = YYFrameLayout(context)

    /**
     * Null until init creates the avatar container, and null again after releaseViews.
     */
    private var videoStatusView: AvatarViewContainer? = null
    private var previewView: ThunderPreviewView? = null
    private var playerView: ThunderPlayerView? = null
    private var videoLayoutView: MicViewContainer? = null
    private val micStatusView: MicViewContainer = MicViewContainer(context)
    private val videoSlotContainer: VideoLayoutContainer = VideoLayoutContainer(context)
    private val lightEffectContainer: LightEffectContainer = LightEffectContainer(context)
    private var showingPositions: List<VideoPositionWrapper>? = null
    private var ownerUid = 0L
    private var scaleX: Float = 0F
    private var scaleY: Float = 0F


    fun getVideoLayout(): YYFrameLayout? {
        return videoLayout
    }

    /**
     * Returns the avatar container, so the result is null before init and after releaseViews.
     */
    fun getPlayerLayout(): YYFrameLayout? = videoStatusView

    /**
     * Returns micLayout, the layer that holds the preview and player views.
     */
    fun getVideoLayoutView(): YYFrameLayout? = micLayout

    /**
     * onReady runs on the UI thread after InitTask has added all layers to the root.
     */
    interface ViewListener {
        fun onReady()
    }

    /**
     * 对当前view进行初始化的绘制位置，尺寸等等
     */
    fun init(
        container: FrameLayout, group: ViewGroup?,
        handler: IMultiVideoEventHandler?,
        showingPositions: List<VideoPositionWrapper>, listener: ViewListener
    ) {
        // one identity object is shared by both mic containers
        val viewIdentity = object : ViewIdentity {
            // With a null handler, clicks are dropped.
            override fun onViewClick(uid: Long) {
                handler?.onVideoClick(uid)
            }

            // With no handler, the key falls back to an empty string.
            override fun getKey(): String {
                return handler?.getChannelId() ?: ""
            }

        }
        // These assignments run on the caller's thread before the posted InitTask reads rootView
        // and the new containers.
        this.showingPositions = showingPositions
        this.rootView = container
        // Each init builds new avatar and mic containers; the earlier ones leave the screen when
        // InitTask clears the root.
        this.videoStatusView = AvatarViewContainer(context)
        videoLayoutView = MicViewContainer(context)
        videoLayoutView?.setViewHandler(viewIdentity)
        micStatusView.setViewHandler(viewIdentity)
        onUi(InitTask(group, handler, listener))
    }

    private inner class InitTask(
        private val group: ViewGroup?,
        private val handler: IMultiVideoEventHandler?,
        private val listener: ViewListener
    ) : () -> Unit {

        override fun invoke() {
            // Clearing first lets a repeated init rebuild the stack without adding a view twice to
            // the same parent; the kept views also leave an earlier container.
            rootView?.removeAllViews()
            listOf(micStatusView, micLayout, videoLayout, videoSlotContainer, lightEffectContainer)
                .forEach { (it.parent as? ViewGroup)?.removeView(it) }

            val fillParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Children are added in z-order: later views draw above earlier ones, so
            // lightEffectContainer ends on top and videoStatusView at the bottom.
            videoStatusView?.let {
                it.layoutParams = fillParams
                rootView?.addView(it)
            }
            this@MultiVideoManager.micStatusView.run {
                layoutParams = fillParams
                this@MultiVideoManager.rootView?.addView(this)
            }
            videoLayoutView?.let {
                // Unlike the full-size layers, this container gets a 2 by 2 pixel box at the
                // top-start corner.
                val params = FrameLayout.LayoutParams(2, 2)
                params.topMargin = 0
                params.marginStart=0
                rootView?.addView(it, params)
            }

            rootView?.addView(micLayout, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            rootView?.addView(videoLayout, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            rootView?.addView(videoSlotContainer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            )
            rootView?.addView(
                lightEffectContainer, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // micStatusView stays in the stack but hidden; attachVideo and attachPreview hand it
            // to the slot container.
            this@MultiVideoManager.micStatusView.visibility = View.GONE

            // Any exception from onReady is swallowed, so it cannot escape the posted task.
            runCatching {
                listener.onReady()
            }
        }
    }

    /**
     * 设置当前展示的view
     */
    fun setCurrentUid(currentUid: Long) {
        onUi {
            videoSlotContainer.hideVideo(currentUid)
        }
    }

    /**
     * Callers always get a non-null view, but once rootView is null it is a new empty layout
     * without the layers.
     */
    fun getView(): View {
        return rootView ?: YYFrameLayout(context)
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    fun reset() {
        onUi {
            videoSlotContainer.clear()
        }
    }

    /**
     * This call and attachVideo both reach showVideo, but only attachVideo also passes
     * micStatusView.
     */
    fun updateVideoPosition(uid: Long, video: VideoPositionWrapper) {
        onUi{
            videoSlotContainer.showVideo(uid, video)
        }
    }

    fun layoutMicView(micInfo: VideoPositionWrapper, parentWidth: Int) {
        onUi {
                val params =
                    FrameLayout.LayoutParams(micInfo.width, micInfo.height)
                params.topMargin = micInfo.y
                // In RTL the start margin is measured from the right edge: with parentWidth=1080,
                // width=300, x=100 the margin is 680.
                if (LanguageUtils.isRtl()) {
                    params.marginStart = parentWidth - micInfo.width - micInfo.x
                } else {
                    params.marginStart = micInfo.x
                }
                // Replacing micLayout's params moves the preview and player views with it, because
                // they are its children.
                micLayout.layoutParams = params
        }
    }

    fun updateVideoLayouts(videoLayoutParams: ArrayList<VideoPositionWrapper>) {
        onUi {
            videoSlotContainer.updateLayouts(videoLayoutParams)
        }
            }


    /**
     * Each mic container gets only one list: the first gets the video positions, micStatusView
     * gets the mic positions, and each gets an empty list for the other.
     */
    fun updateLayouts(videoLayoutParams: ArrayList<VideoPositionWrapper>, mic: ArrayList<VideoPositionWrapper>) {
        onUi {
            videoLayoutView?.updateAllMicView(videoLayoutParams, ArrayList())
            micStatusView.updateAllMicView(ArrayList(), mic)
        }
    }

    /**
     * Runs on the calling thread, unlike the posted updates. Each call adds a new preview to
     * micLayout and overwrites previewView, so an older preview stays in micLayout.
     */
    fun createPreviewView(): ThunderPreviewView {
        previewView = ThunderPreviewView(context)
        micLayout.addView(previewView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        // previewView was just assigned, so the throw only converts the nullable field to the
        // non-null return type.
        return previewView ?: throw NullPointerException()
    }

    fun attachVideo(uid: Long, video: VideoPositionWrapper) {

        onUi {
            videoSlotContainer.showVideo(micStatusView, uid, video)
        }
    }

    fun attachPreview(uid: Long) {
        onUi {
            videoSlotContainer.hideVideo(micStatusView, uid)
        }
    }

    fun releasePreview() {
        // The current previewView is captured now, and the field is not cleared, so the same
        // instance stays referenced after removal.
        onUi(ReleasePreviewTask(previewView))
    }

    private class ReleasePreviewTask(
        private val previewView: ThunderPreviewView?
    ) : () -> Unit {

        /**
         * A null or already detached preview leaves nothing to remove.
         */
        override fun invoke() {
            previewView?.let {
                (it.parent as? ViewGroup)?.removeView(it)
            }
        }
    }

    /**
     * Created once on the calling thread, added full size to micLayout, and reused by later calls.
     */
    fun getPlayerView(): ThunderPlayerView {
        if (playerView == null) {
            playerView = ThunderPlayerView(context)
            micLayout.addView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return playerView ?: throw NullPointerException()
    }

    /**
     * 更新麦的状态（闭麦 ban麦等）
     */
    fun updateMicStatus(micStatus: ArrayList<MicStatusBean>) {
        onUi {
            videoLayoutView?.updateMultiMicStatus(micStatus)
            micStatusView.updateMultiMicStatus(micStatus)
        }
    }

    /**
     * 更新麦的音量
     */
    fun updateVolume(newVolumeData: HashMap<Long, Int>) {
        onUi {
            videoLayoutView?.updateVolumeData(newVolumeData)

            micStatusView.updateVolumeData(newVolumeData)
        }
    }

    /**
     * Only drops the references; the views stay attached to their parents, and later
     * updateVideoStatus calls do nothing.
     */
    fun releaseViews() {
        rootView = null
        videoStatusView = null
    }

    /**
     * avatar/name/bg etc的ui展示
     */
    fun updateVideoStatus(videoLayoutWithStatusParams: ArrayList<VideoPositionWrapper>) {
        onUi {
            videoStatusView?.updateAvatars(videoLayoutWithStatusParams)
        }
    }


    // 更新连麦礼物特效时的image
    fun updateVideoData(data: MultiVideoLightItemData) {
        // The light effect container is the top layer, so the effect draws above the video and the
        // mic views.
        onUi {
            lightEffectContainer.showLightEffect(data)
        }
    }

    // 停止礼物特效的播放
    fun stopPlayback() {
        onUi {
            lightEffectContainer.closeLightEffect()
        }
    }

    /**
     * Only videoLayoutView is paused; micStatusView is left as it is.
     */
    fun hideMicView() {
        onUi {
            videoLayoutView?.pauseAll()
        }
    }

    /**
     * Pairs with hideMicView and resumes the same container.
     */
    fun resumeMicView() {
        onUi {
            videoLayoutView?.resumeAll()
        }
    }
}
