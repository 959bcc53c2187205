/*
 * Drives one speaker tile inflated from a layout. init inflates the view, fetches the user's
 * nickname and avatar once, and passes clicks with the uid to the listener. reset and release
 * switch between two modes. Profile mode is filled by a second user-info request that also sends
 * three show reports. Mic mode shows an icon for seat status and speaking state. Seat status is
 * stored even while the profile shows, so release can replay it. micDisabled, set from the last
 * drawn status, stops setSpeaking from replacing a mute or close icon. init must run first,
 * because mView is lateinit.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.appbase.util.ZodiacUtils
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.DateUtils
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.channel.base.SeatStatusUtils
import com.yy.voice.R
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils.MultiVideoReporter
import okhttp3.Call

/**
 * Speaker tile with two modes: reset() shows the profile (name, age, zodiac, city) and hides the
 * mic icon; release() switches back to nickname plus mic icon. The infoVisible flag decides which
 * mode setMicStatus and setSpeaking may draw in.
 */
class RecMicView : BaseSpeakerView() {
    /**
     * Assigned in init; every other method reads it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: View
    /**
     * True when the last status drawn in mic mode was forbidden or closed; it only changes when
     * setMicStatus actually draws, so it can lag behind seatStatus during profile mode.
     */
    private var micDisabled = false
    private var infoVisible = false

    // last known seat status, -1 while none has been received
    private var seatStatus = -1
    override fun reset() {
        // Set before the request, so setMicStatus or setSpeaking calls that arrive meanwhile leave
        // the mic icon alone.
        infoVisible = true
        loadUserInfo()
        mView.findViewById<YYTextView>(R.id.tv_user_name).visibility = View.VISIBLE
        mView.findViewById<YYTextView>(R.id.tv_years).visibility = View.VISIBLE
        mView.findViewById<YYTextView>(R.id.tv_zodiac).visibility = View.VISIBLE
        mView.findViewById<YYTextView>(R.id.tv_name).visibility = View.GONE
        // tv_city is not touched here; loadUserInfo's callback shows or hides it depending on
        // whether a login location exists.
        mView.findViewById<RecycleImageView>(R.id.iv_mic).visibility = View.GONE
    }

    override fun release() {
        infoVisible = false
        mView.findViewById<YYTextView>(R.id.tv_user_name).visibility = View.GONE
        mView.findViewById<YYTextView>(R.id.tv_years).visibility = View.GONE
        mView.findViewById<YYTextView>(R.id.tv_zodiac).visibility = View.GONE
        mView.findViewById<YYTextView>(R.id.tv_city).visibility = View.GONE
        mView.findViewById<YYTextView>(R.id.tv_name).visibility = View.VISIBLE
        mView.findViewById<RecycleImageView>(R.id.iv_mic).visibility = View.VISIBLE
        // Replays the status stored while the profile was showing; if none was ever received,
        // seatStatus is still -1 and setMicStatus returns at once, leaving the icon VISIBLE with
        // its previous image.
        setMicStatus(seatStatus)
    }

    override fun setMicStatus(status: Int) {
        // A -1 status neither overwrites the stored status nor redraws anything.
        if (status == -1) {
            return
        }
        seatStatus = status
        // Stored before this check so a later release can draw it.
        if (infoVisible) {
            return
        }
        // Forbidden is tested before closed, so a status matching both shows the mute icon.
        if (SeatStatusUtils.isMicForbidden(status)) {
            micDisabled = true
            mView.findViewById<RecycleImageView>(R.id.iv_mic).visibility = View.VISIBLE
            ImageLoader.loadImage(
                mView.findViewById(R.id.iv_mic),
                R.drawable.icon_mute_mic
            )
        } else if (SeatStatusUtils.isMicClose(status)) {
            micDisabled = true
            mView.findViewById<RecycleImageView>(R.id.iv_mic).visibility = View.VISIBLE
            ImageLoader.loadImage(
                mView.findViewById(R.id.iv_mic),
                R.drawable.icon_close_mic
            )
        } else {
            micDisabled = false
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used by reset.
            mView.findViewById<RecycleImageView>(R.id.iv_mic).visibility = View.INVISIBLE
        }
    }

    override fun setSpeaking(speaking: Boolean) {
        // A forbidden or closed mic wins over speaking: after a closed status, setSpeaking(true)
        // keeps the close icon.
        if (micDisabled) {
            return
        }
        if (infoVisible) {
            return
        }
        if (speaking) {
            mView.findViewById<RecycleImageView>(R.id.iv_mic).visibility = View.VISIBLE
            ImageLoader.loadImage(
                mView.findViewById(R.id.iv_mic),
                R.drawable.icon_speak_mic
            )
        } else {
            mView.findViewById<RecycleImageView>(R.id.iv_mic).visibility = View.INVISIBLE
        }
    }

    override fun setMuted(muted: Boolean) {
        // Only the avatar's visibility changes (visible when muted, GONE otherwise); the mic icon
        // and micDisabled are untouched.
        if (muted) {
            mView.findViewById<RecycleImageView>(R.id.ivAvatar).visibility = View.VISIBLE
        } else {
            mView.findViewById<RecycleImageView>(R.id.ivAvatar).visibility = View.GONE
        }
    }

    override fun getRootView(): View {
        return mView
    }

    override fun init(uid: Long, ctx: Context, listener: ViewIdentity?) {
        super.init(uid, ctx, listener)
        // Inflated with a null parent; getRootView hands out this unattached view.
        mView = View.inflate(context,R.layout.layout_rec_mic_view,null)
        // Fills only tv_name and the avatar, which mic mode shows; failures are only logged and
        // leave the layout's defaults.
        ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(uid,object :OnProfileListCallback(){
            override fun onUISuccess(userInfo: List<UserInfoBean>?) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("RecMicView", "onUISuccess")
                }
                // Only the first list entry is used; an empty list leaves the view as laid out.
                userInfo?.takeIf { it.isNotEmpty() }?.let {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("RecMicView", "userInfo nick ${it[0].nick}")
                    }
                    mView.findViewById<YYTextView>(R.id.tv_name).text = it[0].nick
                    ImageLoader.loadImage(mView.findViewById(R.id.ivAvatar),it[0].avatar)
                }

            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                MLog.error("RecMicView","onError id:"+id)
            }

            override fun onResponseError(id: Int, message: String?, response: String?) {
                MLog.error("RecMicView", "onResponseError message:$message id:$id")
            }

        })
        mView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses the listener passed to init; if it was null, clicks do nothing.
                listener?.onViewClick(uid)
            }
        })

    }

    /**
     * Sends a new request each time reset runs; the result is applied on the UI callback.
     */
    private fun loadUserInfo(){
        ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(uid,object :
            OnProfileListCallback() {
            override fun onUISuccess(userInfo: List<UserInfoBean>?) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("RecMicView", "onUISuccess")
                }
                userInfo?.takeIf { it.isNotEmpty() }?.let {
                    MLog.info(
                        "RecMicView",
                        "onUISuccess zodiac:" + ZodiacUtils.getZodiac(it[0].birthday) + " city:" + it[0].getLastLoginLocation()
                    )
                    mView.findViewById<YYTextView>(R.id.tv_user_name).text = it[0].nick
                    mView.findViewById<YYTextView>(R.id.tv_years).text =
                        String.format(ResourceUtils.getString(R.string.channel_multivideo_userinfo_year),DateUtils.getAge(it[0].birthday))
                    // Text is "/ " plus the zodiac, with a trailing "/" only when a login location
                    // exists, so that separator appears only when tv_city is shown next to it.
                    mView.findViewById<YYTextView>(R.id.tv_zodiac).text =
                        "/ " + ZodiacUtils.getZodiac(it[0].birthday) + (if (TextUtils.isEmpty(it[0].getLastLoginLocation())) "" else "/")
                    if (TextUtils.isEmpty(it[0].getLastLoginLocation())){
                        mView.findViewById<YYTextView>(R.id.tv_city).visibility = View.GONE
                    }else{
                        mView.findViewById<YYTextView>(R.id.tv_city).visibility = View.VISIBLE
                        mView.findViewById<YYTextView>(R.id.tv_city).text = it[0].getLastLoginLocation()
                    }
                    // Reports are sent only after a non-empty successful response, once per reset
                    // that receives data.
                    sendReports()
                }
            }

            // Failures are ignored here, so the profile fields keep their previous or layout text.
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }


            override fun onResponseError(id: Int, message: String?, response: String?) {
            }
        })
    }

    private fun sendReports() {
        // With no listener, each report is sent with an empty key.
        MultiVideoReporter.reportAgeShow(listener?.key ?: "", uid)
        MultiVideoReporter.reportConstellationShow(listener?.key ?: "", uid)
        MultiVideoReporter.reportCoordShow(listener?.key ?: "", uid)
    }

    companion object

}
