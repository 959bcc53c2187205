// Stand-in for the app's observable user profile (com.yy.appbase.kvo, not available): the field the module reads.
package com.yy.appbase.kvo

class UserInfoKS {
    var avatar: String = ""
}
