// Stand-in for the app's user profile module (com.yy.appbase.kvomodule.module, not available): implemented by the host.
package com.yy.appbase.kvomodule.module

import com.yy.appbase.service.callback.OnProfileCallback

interface UserInfoModule {
    fun getUserInfo(uid: Long, callback: OnProfileCallback)
}
