/*
 * Builds a round seat view for one user. init inflates the layout, asks the user info service for
 * the profile, loads the first result's avatar into the avatar image and passes clicks to the
 * listener with the uid. setMicStatus turns a seat status into the mic icon and the micMuted flag,
 * and setSpeaking reads that flag to pick the ring background. mView is lateinit, so init must run
 * before getRootView or any status call.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.View

import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.channel.base.SeatStatusUtils
import com.yy.voice.R

import okhttp3.Call

class RoundMicView : BaseSpeakerView() {
    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mView: View
    /**
     * True after a forbidden or closed status and false otherwise; it starts false, so a speaking
     * event before any status shows the speaking ring.
     */
    private var micMuted: Boolean = false

    override fun init(uid: Long, ctx: Context, listener: ViewIdentity?) {
        super.init(uid, ctx, listener)
        // With a null root, the layout parameters of the layout's top element are not applied
        // here; the parent that adds the view supplies them.
        mView = View.inflate(context, R.layout.layout_round_mic_view, null)
        val userInfoService =
            ServiceManagerProxy.getService(IUserInfoService::class.java)
        userInfoService.getUserInfo(
            uid,
            object : OnProfileListCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    MLog.error("RoundMicView", "onError id:$id")
                }

                override fun onResponseError(id: Int, message: String?, response: String?) {
                    MLog.error("RoundMicView", "onResponseError message:$message id:$id")
                }

                override fun onUISuccess(userInfo: List<UserInfoBean>?) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("RoundMicView", "onUISuccess")
                    }
                    // Only the first profile is used; a null or empty list leaves the avatar as
                    // the layout shows it.
                    if (!userInfo.isNullOrEmpty()) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("RoundMicView", "userInfo " + userInfo[0].avatar)
                        }
                        ImageLoader.loadImage(
                            mView.findViewById<RecycleImageView>(R.id.iv_avatar),
                            userInfo[0].avatar + YYImageUtils.getThumbnailPostfix(75)
                        )
                    }
                }
            })

        mView.setOnClickListener {
            // With a null listener, clicks are ignored.
            listener?.onViewClick(uid)
        }
    }

    override fun getRootView(): View {
        return mView
    }

    // The value is a seat status; a forbidden or closed mic shows the mic icon.
    override fun setMicStatus(status: Int) {
        // Forbidden is tested before closed, so a status that matches both shows the forbidden
        // icon.
        if (SeatStatusUtils.isMicForbidden(status)) {
            micMuted = true
            mView.findViewById<YYImageView>(R.id.ivMic).visibility = View.VISIBLE
            ImageLoader.loadImage(
                mView.findViewById<RecycleImageView>(R.id.ivMic),
                R.drawable.icon_seat_mute_mic
            )
            // Resetting the ring to plain clears any speaking ring that was showing before the
            // mute.
            mView.findViewById<RecycleImageView>(R.id.ivRingBg)
                .background = ResourceUtils.getDrawable(R.drawable.bg_round_mic)
        } else if (SeatStatusUtils.isMicClose(status)) {
            micMuted = true
            mView.findViewById<YYImageView>(R.id.ivMic).visibility = View.VISIBLE
            ImageLoader.loadImage(
                mView.findViewById<RecycleImageView>(R.id.ivMic),
                R.drawable.icon_seat_close_mic
            )
            mView.findViewById<RecycleImageView>(R.id.ivRingBg)
                .background = ResourceUtils.getDrawable(R.drawable.bg_round_mic)
        } else {
            micMuted = false
            // Only the icon is hidden; the ring keeps its last background until setSpeaking runs
            // again.
            mView.findViewById<RecycleImageView>(R.id.ivMic).visibility = View.GONE
        }
    }

    override fun setMuted(isMuted: Boolean) {

    }

    override fun setSpeaking(isSpeaking: Boolean) {
        // The speaking ring is shown only while the mic is not forbidden or closed, so
        // setMicStatus must run first for micMuted to be current; a speaking event on a muted seat
        // keeps the plain ring.
        mView.findViewById<RecycleImageView>(R.id.ivRingBg)
            .background = if (isSpeaking && !micMuted) {
            ResourceUtils.getDrawable(R.drawable.bg_round_mic_specking)
        } else {
            ResourceUtils.getDrawable(R.drawable.bg_round_mic)
        }
    }

    override fun reset() {

    }

    override fun release() {

    }

    companion object
}
