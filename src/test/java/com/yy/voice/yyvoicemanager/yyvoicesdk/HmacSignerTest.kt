/*
 * Checks HmacSigner.encodeSignedPacket against a packet rebuilt here. The packet is a big-endian
 * header plus payload, followed by its HMAC-SHA1 under the secret, all URL-safe Base64 encoded
 * with line breaks ignored.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import java.nio.ByteBuffer
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HmacSignerTest {
    private fun assertSigned(seq: Long, payload: ByteArray?) {
        val before = System.currentTimeMillis()
        // Newlines are removed so that a line-wrapped encoding still compares equal to the
        // single-line one built below.
        val text = String(HmacSigner.encodeSignedPacket("secret", 7L, 9L, seq, payload)).replace("\n", "")
        // The timestamp is read back from byte 18, which is 2 for the length short plus two 8-byte
        // longs, and must fall within the call's time window.
        val millis = ByteBuffer.wrap(Base64.getUrlDecoder().decode(text)).getLong(18)
        assertTrue(millis in before..System.currentTimeMillis())
        val p = payload ?: ByteArray(0)
        // Header of 32 bytes is 2, 8, 8, 8, 4 and 2; the length short the test expects is 48 plus
        // the payload size.
        val body = ByteBuffer.allocate(32 + p.size).putShort((48 + p.size).toShort()).putLong(7L).putLong(9L)
            .putLong(millis).putInt(seq.toInt()).putShort(p.size.toShort()).put(p).array()
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA1")) }
        assertEquals(Base64.getUrlEncoder().encodeToString(body + mac.doFinal(body)), text)
    }

    @Test
    fun packetIsUrlSafeBase64OfLayoutClosedByHmac() = assertSigned(1L, ByteArray(40) { (it * 7 - 100).toByte() })

    @Test
    fun nullPayloadAndSequenceKeepsLow32Bits() = assertSigned(0x1_0000_0005L, null)

    @Test
    fun longPayloadsKeepTheirSignature() {
        // Payloads of 60 and 200 bytes check that the length fields and the MAC stay correct
        // beyond the first test's 40 bytes.
        assertSigned(2L, ByteArray(60) { it.toByte() })
        assertSigned(3L, ByteArray(200) { it.toByte() })
    }
}
