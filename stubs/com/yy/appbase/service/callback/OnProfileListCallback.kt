// Stand-in for the app's profile list callback (com.yy.appbase.service.callback, not available).
package com.yy.appbase.service.callback

import com.yy.appbase.data.UserInfoBean
import okhttp3.Call

abstract class OnProfileListCallback {
    abstract fun onUISuccess(userInfo: List<UserInfoBean>?)
    abstract fun onError(call: Call?, e: Exception?, id: Int)
    abstract fun onResponseError(id: Int, message: String?, response: String?)
}
