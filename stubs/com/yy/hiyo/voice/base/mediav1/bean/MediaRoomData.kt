// Stand-in for the app's media room data (com.yy.hiyo.voice.base.mediav1.bean, not available): the
// room's scene id for player statistics and whether a CDN play has failed in it.
package com.yy.hiyo.voice.base.mediav1.bean

class MediaRoomData(var sceneId: Long = 0L) {
    @Volatile
    var cdnHasPlayFail: Boolean = false
}
