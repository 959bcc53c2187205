/*
 * Listens for media extra info and acts only on entries whose bizCode is the KTV lyrics code. It
 * decodes the MEKtvLyrics message and passes the lyrics bytes and sender uid to the VoiceCallBack
 * at once. After 100 ms it posts a one-entry map from uid to pts as an audio play timestamp. The
 * callback is held weakly, so both deliveries are dropped without error once it has been
 * collected.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hago.media.MEBizCode
import com.yy.hago.media.MEKtvLyrics
import com.yy.hago.media.MediaEntity
import com.yy.hiyo.voice.base.bean.event.VoiceCallBack
import com.yy.hiyo.voice.base.channelvoice.OnRecvMediaExtraInfoListener
import java.lang.ref.WeakReference

/**
 * Forwards KTV lyrics carried in media extra info to the voice callback.
 */
class KtvMessageHelper(private var callbackRef: WeakReference<VoiceCallBack>?) :
        OnRecvMediaExtraInfoListener {
    override fun onRecvMediaExtraInfo(uid: String?, info: MediaEntity?) {
        // A null info makes this comparison false, so nothing is decoded.
        if (info?.bizCode == MEBizCode.KKtvLyrics.value) {
            val ktvLyrics = MEKtvLyrics.ADAPTER.decode(info.info)
            notifyLyrics(ktvLyrics.lyrics.toByteArray(), ktvLyrics.uid.toString())
            // Runs on the task executor after a 100 ms delay, so the timestamp always reaches the
            // callback after the lyrics were delivered.
            YYTaskExecutor.execute(Runnable {
                val timestamps = hashMapOf<Long, Int>()
                // pts is narrowed to Int, keeping only its low 32 bits.
                timestamps[ktvLyrics.uid] = ktvLyrics.pts.toInt()
                dispatchTimestamps(timestamps)
                if (MLog.isLogLevelBlowInfo())
                    MLog.info(
                            "KtvMessageHelper",
                            "onRecvMediaExtraInfo uid:${ktvLyrics.uid}, pts:${ktvLyrics.pts}"
                    )
            }, 100L)
        }
    }

    private fun notifyLyrics(info: ByteArray, uid: String) {
        val caller = callbackRef?.get()
        caller?.onReceiveUserAppMsgData(info, uid)
    }

    private fun dispatchTimestamps(timestamps: HashMap<Long, Int>) {
        val caller = callbackRef?.get()
        caller?.onAudioPlayTimestamp(timestamps)
    }
}
