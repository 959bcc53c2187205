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
import com.yy.voice.R
import okhttp3.Call

class AvatarView : AvatarItem {
    /**
     * Set only in bind; reading it before bind throws.
     */
    lateinit var mView: View

    override fun getAvatarView(): View {
        return mView
    }

    override fun bind(uid: Long, context: Context) {
        // Inflates a fresh view on every bind, so rebinding drops the earlier view; each request
        // loads into the view of its own bind.
        val view = View.inflate(context, R.layout.layout_multi_video_avator_view, null)
        mView = view

        val userInfoService = ServiceManagerProxy.getService(
            IUserInfoService::class.java
        )
        // Loads the avatar asynchronously; errors are only logged, so the view stays with its
        // layout default.
        userInfoService.getUserInfo(uid, object : OnProfileListCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                MLog.error("AvatarView", "onError id:$id")
            }

            override fun onResponseError(id: Int, message: String?, response: String?) {
                MLog.error("AvatarView", "onResponseError message:$message id:$id")
            }

            // Only the first entry is used, because a single uid was requested; an empty list
            // leaves the layout default.
            override fun onUISuccess(userInfo: List<UserInfoBean>?) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("AvatarView", "onUISuccess")
                }
                if (!userInfo.isNullOrEmpty()) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("AvatarView", "userInfo nick " + userInfo[0].avatar)
                    }
                    ImageLoader.loadImage(
                        view.findViewById<RecycleImageView>(R.id.ivAvatar),
                        userInfo[0].avatar
                    )
                }
            }
        })
    }

    companion object {

    }
}
