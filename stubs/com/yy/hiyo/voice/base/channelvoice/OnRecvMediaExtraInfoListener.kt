// Stand-in for the app's media extra-info listener (com.yy.hiyo.voice.base.channelvoice, not
// available): receives the extra info entity a stream carries for a uid.
package com.yy.hiyo.voice.base.channelvoice

import com.yy.hago.media.MediaEntity

interface OnRecvMediaExtraInfoListener {
    fun onRecvMediaExtraInfo(uid: String?, info: MediaEntity?)
}
