// Stand-in for the app's live constants helper (com.yy.hiyo.voice.base.channelvoice, not available):
// the multi-video preferences (e.g. the saved "mask_id") in the application's SharedPreferences.
package com.yy.hiyo.voice.base.channelvoice

import android.content.Context
import android.content.SharedPreferences
import com.yy.base.env.RuntimeContext

object LiveConstansUtil {
    val multiVideoSp: SharedPreferences
        get() = RuntimeContext.sApplicationContext.getSharedPreferences("multi_video", Context.MODE_PRIVATE)
}
