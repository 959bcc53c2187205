/*
 * Checks KtvMessageHelper's handling of KTV lyrics media entities. The lyrics bytes and uid are
 * passed to the callback at once, and a map of uid to timestamp follows about 100 ms later. A
 * different biz code, a null entity or a cleared weak reference produce no calls.
 */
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
    /**
     * A thread-safe list, since the timestamp callback arrives from another thread after a delay.
     */
    private val calls = CopyOnWriteArrayList<String>()
    private val callback: VoiceCallBack = object : VoiceCallBack {
        override fun onSpeakingChanged(m: Map<Long, Int>?, v: Int) {}
        override fun onJoinChannelSuccess(c: String?, u: Long, e: Int) {}
        override fun onAudioPlayData(c: String?, p: String?, d: ByteArray?, t: Long) {}
        override fun onAudioPlaySpectrumData(d: ByteArray?) {}
        override fun onAudioPlayTimestamp(t: Int) {}
        override fun onAudioPlayTimestamp(m: Map<Long, Int>?) { calls.add("pts:$m") }
        override fun onReceiveUserAppMsgData(d: ByteArray?, u: String?) { calls.add("lyrics:${d?.decodeToString()}:$u") }
        override fun onReceiveAppMsgDataFailedStatus(s: Int) {}
    }
    /**
     * Encodes uid 42, timestamp 1500 and the text la la as the entity's payload under the lyrics
     * biz code.
     */
    private val entity = MediaEntity(MEBizCode.KKtvLyrics.value,
        MEKtvLyrics.ADAPTER.encodeByteString(MEKtvLyrics(42L, 1500L, "la la".encodeUtf8())))

    @Test
    fun lyricsAtOnceThenTimestamp100msLater() {
        KtvMessageHelper(WeakReference(callback)).onRecvMediaExtraInfo("42", entity)
        assertEquals(listOf("lyrics:la la:42"), calls)
        // After 60 ms the timestamp has not arrived yet, so it is held back rather than sent with
        // the lyrics.
        Thread.sleep(60)
        assertEquals(1, calls.size)
        // Polls up to 50 times at 20 ms for the delayed timestamp call.
        repeat(50) { if (calls.size < 2) Thread.sleep(20) }
        assertEquals(listOf("lyrics:la la:42", "pts:{42=1500}"), calls)
    }

    @Test
    fun otherCodeNullEntityAndCollectedCallbackDoNothing() {
        KtvMessageHelper(WeakReference(callback)).run {
            onRecvMediaExtraInfo("42", MediaEntity(MEBizCode.KKtvLyrics.value + 1, entity.info))
            onRecvMediaExtraInfo("42", null)
        }
        // The weak reference is cleared before use, so delivery finds no callback.
        KtvMessageHelper(WeakReference(callback).apply { clear() }).onRecvMediaExtraInfo("42", entity)
        // Waits well past the timestamp delay so a late call would still be caught.
        Thread.sleep(300)
        assertEquals(emptyList<String>(), calls)
    }
}
