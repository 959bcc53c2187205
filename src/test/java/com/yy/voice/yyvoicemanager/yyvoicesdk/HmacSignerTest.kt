package com.yy.voice.yyvoicemanager.yyvoicesdk

import java.nio.ByteBuffer
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HmacSignerTest {
    private fun expected(uid: Long, sid: Long, millis: Long, seq: Int, payload: ByteArray): String {
        val body = ByteBuffer.allocate(32 + payload.size).putShort((48 + payload.size).toShort())
            .putLong(uid).putLong(sid).putLong(millis).putInt(seq)
            .putShort(payload.size.toShort()).put(payload).array()
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA1")) }
        return Base64.getUrlEncoder().encodeToString(body + mac.doFinal(body))
    }

    private fun sign(seq: Long, payload: ByteArray?): Pair<String, Long> {
        val before = System.currentTimeMillis()
        val text = String(HmacSigner.encodeSignedPacket("secret", 7L, 9L, seq, payload))
        val millis = ByteBuffer.wrap(Base64.getUrlDecoder().decode(text)).getLong(18)
        assertTrue(millis in before..System.currentTimeMillis())
        return text to millis
    }

    @Test
    fun packetIsUrlSafeBase64OfLayoutClosedByHmac() {
        val payload = ByteArray(40) { (it * 7 - 100).toByte() }
        val (text, millis) = sign(1L, payload)
        assertEquals(expected(7L, 9L, millis, 1, payload), text)
    }

    @Test
    fun nullPayloadAndSequenceKeepsLow32Bits() {
        val (text, millis) = sign(0x1_0000_0005L, null)
        assertEquals(expected(7L, 9L, millis, 5, ByteArray(0)), text)
    }
}
