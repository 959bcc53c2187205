// Stand-in for the app's media info service (com.yy.hiyo.voice.base.channelvoice, not available):
// Thunder view check and Thunder config constants, implemented by the module.
package com.yy.hiyo.voice.base.channelvoice

import android.view.View

interface IMediaInfoService {
    fun isThunderPlayerView(view: View?): Boolean
    fun getThunderRoomconfigLiveType(): Int
    fun getThunderRoomconfigMultiAudioRoomType(): Int
    fun getThunderAudioSaverOnlyCaptureType(): Int
    fun getThunderAudioSaverFileOverrideType(): Int
}
