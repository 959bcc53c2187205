/*
 * Arranges a voice room's speaker views inside one frame layout: rectangular views for video
 * positions and round views for mic seats, each keyed by uid. updateAllMicView rebuilds the
 * children from two position lists and reuses any view that the previous rebuild created for the
 * same uid. updateMultiMicStatus and updateVolumeData then push mic state and speaking flags onto
 * the views currently shown. pauseAll and resumeAll set a paused flag that decides whether
 * rectangular views of other users are reset or released, both at once and for views added later.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import com.yy.appbase.account.AccountUtil
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.utils.LanguageUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.voice.base.bean.MicStatusBean
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper

class MicViewContainer(context: Context?) : YYFrameLayout(context) {
    private var viewHandler: ViewIdentity? = null
    /**
     * Last mic status per uid. It is never cleared here, so a view created after the status
     * arrived still gets it in addRecView or addRoundView.
     */
    private val micStatuses: MutableMap<Long, Int> = LinkedHashMap()
    /**
     * Round views from the latest rebuild, looked up by addRoundView for reuse. Each rebuild
     * replaces the contents with the current set, so a uid missing from one rebuild gets a new
     * view next time.
     */
    private val roundViewHistory: MutableMap<Long, SpeakerView> = LinkedHashMap()
    /**
     * Round views now attached. Status and volume updates reach only these.
     */
    private val roundViews: MutableMap<Long, SpeakerView> = LinkedHashMap()
    /**
     * Rectangular counterpart of roundViewHistory, refreshed the same way.
     */
    private val recViewHistory: MutableMap<Long, SpeakerView> = LinkedHashMap()
    private val recViews: MutableMap<Long, SpeakerView> = LinkedHashMap()
    private var paused:Boolean = false

    companion object {
        private val screenWidth = ResolutionUtils.getScreenWidth(RuntimeContext.sApplicationContext)
    }

    fun setViewHandler(viewHandler: ViewIdentity){
        this.viewHandler = viewHandler
    }

    fun updateMultiMicStatus(
        micStatus: ArrayList<MicStatusBean>
    ){
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                "MicViewContainer",
                "updateMultiMicStatus micStatus.size:" + micStatus.size
            )
        }

        micStatus.forEach {
            micStatuses[it.uid] = it.status
            // A uid with no view only updates the cache.
            roundViews[it.uid]?.setMicStatus(it.status)
            recViews[it.uid]?.setMicStatus(it.status)
        }
    }

    fun updateAllMicView(videoLayoutParams:ArrayList<VideoPositionWrapper>,
                         mic:ArrayList<VideoPositionWrapper>
    ){
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                "MicViewContainer",
                "updateAllMicView videoLayoutParams.size:" + videoLayoutParams.size
                        + "  mic.size:" + mic.size
            )
        }

        // The history maps are refilled only after all adds, so lookups during the adds still see
        // the previous layout's views.
        removeAllViews()
        recViews.clear()
        videoLayoutParams.forEach {
            addRecView(it)
        }
        recViewHistory.clear()
        recViewHistory.putAll(recViews)

        roundViews.clear()
        mic.forEach {
            addRoundView(it)
        }
        roundViewHistory.clear()
        roundViewHistory.putAll(roundViews)
    }

    fun updateVolumeData(newVolumeData:HashMap<Long, Int>){
        for (data in newVolumeData) {
            // Only value 1 marks speaking; any other value, such as 0 or 2, clears it. Uids
            // without a view are ignored and not cached.
            roundViews[data.key]?.setSpeaking(data.value == 1)
            recViews[data.key]?.setSpeaking(data.value == 1)
        }
    }

    private fun addRecView(videoLayoutParams: VideoPositionWrapper){
        var recView:SpeakerView?
        //引入view缓存机制
        if(recViewHistory.containsKey(videoLayoutParams.uid) && recViewHistory[videoLayoutParams.uid] != null){
            recView = recViewHistory[videoLayoutParams.uid] as SpeakerView
            MLog.debug(
                "MicViewContainer",
                "addRecView historyRecViews uid:" + videoLayoutParams.uid
            )
        }else{
            recView = MicViewFactory.createMicView(
                0,
                getContext(),
                videoLayoutParams.uid,
                viewHandler
            )

            MLog.debug("MicViewContainer", "addRecView uid:" + videoLayoutParams.uid)
        }

        // A reused view may still be attached to a parent. It is detached first so addView below
        // can attach it. A failure is logged and rethrown only in local builds.
        if (recView.rootView.parent != null && recView.rootView.parent is ViewGroup) {
            try {
                (recView.rootView.parent as ViewGroup).removeView(recView.rootView)
            } catch (e: java.lang.Exception) {
                MLog.error("removeSelfFromParent", e)
                if (RuntimeContext.isLocalBuild()) {
                    throw e
                }
            }
        }

        addView(recView.rootView)
        recViewHistory[videoLayoutParams.uid] = recView
        recViews[videoLayoutParams.uid] = recView
        if (recView.rootView.layoutParams is FrameLayout.LayoutParams) {
            // Positions by top-left margins. For example, x=20, y=100, width=300, height=400
            // places a 300x400 box at (20,100).
            val params = FrameLayout.LayoutParams(videoLayoutParams.width, videoLayoutParams.height)
            params.setMargins(videoLayoutParams.x, videoLayoutParams.y, 0, 0)
            recView.rootView.layoutParams = params

            if(micStatuses.containsKey(videoLayoutParams.uid)){
                val status = micStatuses[videoLayoutParams.uid]
                status?.let { recView.setMicStatus(it) }
            }
            // mState 3 shows the view as muted; every other value unmutes it.
            recView.setMuted(videoLayoutParams.mState == 3)
        }

        // While paused, views of other users are reset. The current user's view, and every view
        // when not paused, is released.
        if(paused && videoLayoutParams.uid != AccountUtil.getUid()){
            recView.reset()
        }else{
            recView.release()
        }
    }

    private fun addRoundView(videoLayoutParams: VideoPositionWrapper){
        var roundView:SpeakerView?
        //引入view缓存机制
        if(roundViewHistory.containsKey(videoLayoutParams.uid) && roundViewHistory[videoLayoutParams.uid] != null){
            roundView = roundViewHistory[videoLayoutParams.uid] as SpeakerView
            MLog.debug(
                "MicViewContainer",
                "addRoundView historyRecViews uid:" + videoLayoutParams.uid
            )
        }else{
            roundView = MicViewFactory.createMicView(
                1,
                getContext(),
                videoLayoutParams.uid,
                viewHandler
            )

            MLog.debug("MicViewContainer", "addRoundView uid:" + videoLayoutParams.uid)
        }

        if (roundView.rootView.parent != null && roundView.rootView.parent is ViewGroup) {
            try {
                (roundView.rootView.parent as ViewGroup).removeView(roundView.rootView)
            } catch (e: java.lang.Exception) {
                MLog.error("removeSelfFromParent", e)
                if (RuntimeContext.isLocalBuild()) {
                    throw e
                }
            }
        }

        addView(roundView.rootView)
        roundViewHistory[videoLayoutParams.uid] = roundView
        roundViews[videoLayoutParams.uid] = roundView
        if (roundView.rootView.layoutParams is FrameLayout.LayoutParams) {
            // Width is used for both sides, so width 120 with height 80 gives a 120x120 square.
            val params = FrameLayout.LayoutParams(videoLayoutParams.width, videoLayoutParams.width)

            // In right-to-left layouts x becomes the right margin, so seats mirror horizontally.
            if(LanguageUtils.isRtl()) {
                params.setMargins(0, videoLayoutParams.y, videoLayoutParams.x, 0)
                MLog.debug("MicViewContainer", "addRoundView isRtl x:"+videoLayoutParams.x + " y" + videoLayoutParams.y)
            } else {

                params.setMargins(videoLayoutParams.x, videoLayoutParams.y, 0, 0)

                MLog.debug("MicViewContainer", "addRoundView isNoRtl x:"+videoLayoutParams.x + " y" + videoLayoutParams.y)

            }


            roundView.rootView.layoutParams = params

            if(micStatuses.containsKey(videoLayoutParams.uid)){
                val status = micStatuses[videoLayoutParams.uid]
                status?.let { roundView.setMicStatus(it) }
            }
        }
    }

    fun pauseAll(){
        paused = true
        // The current user's own view is left untouched while pausing.
        recViews.entries.forEach { it ->
            if(it.key != AccountUtil.getUid()){
                it.value.reset()
            }
        }
    }

    fun resumeAll(){
        paused = false
        // Unlike pauseAll, this releases every view, including the current user's.
        recViews.entries.forEach { it ->
                it.value.release()
            }
    }
}
