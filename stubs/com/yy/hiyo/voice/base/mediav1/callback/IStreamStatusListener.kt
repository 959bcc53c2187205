// Stand-in for the app's stream status listener (com.yy.hiyo.voice.base.mediav1.callback, not
// available): told when streams of a type arrive in or leave a room's holder, or none are left.
package com.yy.hiyo.voice.base.mediav1.callback

import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType

interface IStreamStatusListener {
    fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType)
    fun onStreamLeave(holder: StreamHolder, leaved: List<StreamInfo>, type: StreamType)
    fun onNoStream(holder: StreamHolder, type: StreamType)
}
