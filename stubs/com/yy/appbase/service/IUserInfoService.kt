// Stand-in for the app's user info service (com.yy.appbase.service, not available): implemented by the host.
package com.yy.appbase.service

import com.yy.appbase.service.callback.OnProfileListCallback

interface IUserInfoService {
    fun getUserInfo(uid: Long, callback: OnProfileListCallback)
}
