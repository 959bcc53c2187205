/*
 * Shows a loading placeholder for one video slot: a center-cropped image backed by a background
 * drawable, with a looping SVGA animation centered over it, while the user's avatar is fetched,
 * blurred and set into that image. showLoading attaches the slot to a given container, builds the
 * children and starts the avatar request and the animation. hideLoading marks the slot hidden,
 * detaches it from its parent and stops the animation. The hidden flag is shared with the
 * asynchronous avatar callback, which skips setting the bitmap once the slot is hidden.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.DecodeFormat
import com.opensource.svgaplayer.SVGAImageView
import com.yy.appbase.extensions.TAG
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.UserInfoModule
import com.yy.appbase.service.callback.OnProfileCallback
import com.yy.base.env.RuntimeContext
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.ImageLoader.BitmapLoadListener
import com.yy.base.imageloader.transform.BlurTransformation
import com.yy.base.imageloader.transform.YYCenterCrop
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYRelativeLayout
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ScreenUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYImageUtils
import com.yy.framework.core.ui.svga.SvgaLoader
import com.yy.voice.R

/**
 * Video slot view
 *
 */
class VideoSlotView : YYRelativeLayout
{
    constructor(ctx: Context) : super(ctx){

    }

    // Starts true, so a new slot counts as hidden until showLoading runs; it is read by isHidden
    // and by the avatar callback so that late bitmaps are dropped.
    private var hidden:Boolean = true


    private var imageView: RecycleImageView? = null
    private var svgaView: SVGAImageView? = null
    private var uid: Long = 0

    /**
     * Show loading avatar, waiting video displaying
     */
    fun showLoading(
        uid: Long,
        container: ViewGroup,
        params: ViewGroup.LayoutParams
    ) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(
                TAG,
                "showLoading uid:" + uid + ", c:" + container + ", p:" + params
            )
        }
        this.uid = uid
        hidden = false
        // Android rejects adding a view that already has a parent, so the slot must be detached
        // with hideLoading before showLoading runs again, as the container does for hidden slots.
        container.addView(this, params)
        // Each call creates fresh image and animation children and adds them to the existing ones.
        imageView = RecycleImageView(getContext())
        imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        svgaView = SVGAImageView(getContext())
        // The animation is a fixed 60 by 34 dp, converted to pixels and centered by the rule
        // below.
        val svgaParams = LayoutParams(
            ResolutionUtils.dip2Px(60.0f),
            ResolutionUtils.dip2Px(34.0f)
        )
        svgaParams.addRule(CENTER_IN_PARENT)
        addView(svgaView, svgaParams)
        //请求用户头像
        val userModule =
            KvoModuleManager.getModule<UserInfoModule>(UserInfoModule::class.java)
        // The lookup is asynchronous and uses only the first user in the returned list; a null or
        // empty list leaves the background drawable showing.
        userModule.getUserInfo(uid, object : OnProfileCallback {
            override fun onSuccess(id: Int, userInfoKSList: MutableList<UserInfoKS>?) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(
                        TAG,
                        "showLoading onResponse:" + userInfoKSList?.size
                    )
                }
                if (userInfoKSList != null) {
                    val userInfoKS = userInfoKSList.firstOrNull()
                    if (userInfoKS != null) {
                        loadAvatar(
                            userInfoKS.avatar
                        )
                    }
                }
            }

            // A failure is only logged, and the slot keeps showing the background and the
            // animation.
            override fun onFail(id: Int, msg: String?, response: String?) {
                MLog.error(
                    TAG,
                    "onFail uid:" + uid + ", msg:" + msg + ", rs:" + response
                )
            }
        })

        SvgaLoader.load(svgaView, "loading.svga", true)
        imageView?.setBackgroundResource(R.drawable.bg_live)
    }

    private fun loadAvatar(avatar: String) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "loadImage:" + avatar)
        }
        if (StringUtils.isEmpty(avatar)) {
            return
        }
        // Requests a square bitmap half the screen width on each side, for example 540 by 540 px
        // on a 1080 px wide screen. The same size is passed to both the snapshot URL and the
        // loader.
        val bitmapWidth = ScreenUtils.getInstance().widthPixels / 2
        val snapUrl: String = YYImageUtils.getSnapUrl(avatar, bitmapWidth, bitmapWidth)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "load blur snap image: $snapUrl")
        }
        // The bitmap is decoded as RGB_565, center-cropped and passed through
        // BlurTransformation(15) before it is delivered.
        ImageLoader.loadBitmap(
            context,
            snapUrl,
            object : BitmapLoadListener {
                override fun onLoadFailed(e: java.lang.Exception?) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(
                            TAG,
                            "onLoadFailed e:" + e
                        )
                    }
                }

                override fun onResourceReady(bitmap: Bitmap) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(
                            TAG,
                            "requestAvatar,[onResourceReady bitmap:" + bitmap
                        )
                    }
                    // The drawable is applied on the main thread, and only if the slot was not
                    // hidden in the meantime, so a late response leaves a removed slot untouched.
                    YYTaskExecutor.postToMainThread(object : Runnable {
                        override fun run() {
                            if (!isHidden()) {
                                imageView?.setImageDrawable(
                                    BitmapDrawable(
                                        context.resources,
                                        bitmap
                                    )
                                )
                            }
                        }
                    })
                }
            },
            bitmapWidth,
            bitmapWidth,
            false,
            DecodeFormat.PREFER_RGB_565,
            YYCenterCrop(),
            BlurTransformation(15)
        )
    }

    /**
     * Check the slot view is hidden or not.
     *
     */
    fun isHidden(): Boolean {
        return hidden
    }

    /**
     * hide Loading view
     */
    fun hideLoading() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "hideLoading")
        }
        // The flag is set before detaching, so any pending avatar post already sees the slot as
        // hidden.
        hidden = true
        val parent = getParent()
        if (parent is ViewGroup) {
            try {
                // A removal error is logged, and on local builds it is rethrown.
                parent.removeView(this)
            } catch (e: java.lang.Exception) {
                MLog.error("removeSelfFromParent", e)
                if (RuntimeContext.isLocalBuild()) {
                    throw e
                }
            }
        }
        // The animation is stopped even when the view had no parent to be removed from.
        svgaView?.stopAnimation()
    }

    companion object


}
