package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.hago.media.MEBizCode
import com.yy.hago.media.MEKtvLyrics
import com.yy.hago.media.MediaEntity
import com.yy.hiyo.voice.base.bean.event.VoiceCallBack
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KtvMessageHelperTest {
    private val calls = CopyOnWriteArrayList<String>()
    private val callback: VoiceCallBack = object : VoiceCallBack {
        override fun onSpeakingChanged(map: Map<Long, Int>?, totalVolume: Int) {}
        override fun onJoinChannelSuccess(channel: String?, uid: Long, elapsed: Int) {}
        override fun onAudioPlayData(channelName: String?, playerId: String?, pcmData: ByteArray?, timestamp: Long) {}
        override fun onAudioPlaySpectrumData(specData: ByteArray?) {}
        override fun onAudioPlayTimestamp(timestamp: Int) {}
        override fun onAudioPlayTimestamp(posMap: Map<Long, Int>?) { calls.add("pts:$posMap") }
        override fun onReceiveUserAppMsgData(data: ByteArray?, uid: String?) { calls.add("lyrics:${data?.decodeToString()}:$uid") }
        override fun onReceiveAppMsgDataFailedStatus(status: Int) {}
    }
    private val entity = MediaEntity(MEBizCode.KKtvLyrics.value,
        MEKtvLyrics.ADAPTER.encodeByteString(MEKtvLyrics(42L, 1500L, "la la".encodeUtf8())))

    @Test
    fun lyricsAtOnceThenTimestamp100msLater() {
        KtvMessageHelper(WeakReference(callback)).onRecvMediaExtraInfo("42", entity)
        assertEquals(listOf("lyrics:la la:42"), calls)
        Thread.sleep(60)
        assertEquals(1, calls.size)
        repeat(50) { if (calls.size < 2) Thread.sleep(20) }
        assertEquals(listOf("lyrics:la la:42", "pts:{42=1500}"), calls)
    }

    @Test
    fun otherCodeNullEntityAndCollectedCallbackDoNothing() {
        KtvMessageHelper(WeakReference(callback)).run {
            onRecvMediaExtraInfo("42", MediaEntity(MEBizCode.KKtvLyrics.value + 1, entity.info))
            onRecvMediaExtraInfo("42", null)
        }
        KtvMessageHelper(WeakReference(callback).apply { clear() }).onRecvMediaExtraInfo("42", entity)
        Thread.sleep(300)
        assertEquals(emptyList<String>(), calls)
    }
}
