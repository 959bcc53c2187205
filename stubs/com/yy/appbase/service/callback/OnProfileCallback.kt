// Stand-in for the app's profile result callback (com.yy.appbase.service.callback, not available).
package com.yy.appbase.service.callback

import com.yy.appbase.kvo.UserInfoKS

interface OnProfileCallback {
    fun onSuccess(id: Int, userInfoKSList: MutableList<UserInfoKS>?)
    fun onFail(id: Int, msg: String?, response: String?)
}
