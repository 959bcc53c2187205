// Stand-in for the app's user profile bean (com.yy.appbase.data, not available): the profile fields the module shows.
package com.yy.appbase.data

class UserInfoBean {
    var nick: String = ""
    var avatar: String = ""
    /** yyyy-MM-dd */
    var birthday: String = ""
    @JvmField var lastLoginLocation: String = ""

    fun getLastLoginLocation(): String = lastLoginLocation
}
