// Stand-in for the app's speaking-state bean (com.yy.hiyo.voice.base.bean, not available): one user's
// latest speaking volume, updated in place by the voice callback.
package com.yy.hiyo.voice.base.bean

class UserSpeakStatus(val uid: Long, @Volatile var status: Int) {
    override fun toString() = "UserSpeakStatus(uid=$uid, status=$status)"
}
