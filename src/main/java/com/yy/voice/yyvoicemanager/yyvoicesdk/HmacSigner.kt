/*
 * Builds a signed binary packet and returns it as URL-safe Base64. encodeSignedPacket writes a
 * big-endian 32-byte header into one buffer: a 2-byte length, uid, sid, the current time in
 * milliseconds, a 4-byte sequence and a 2-byte payload length. It then writes the payload and
 * appends an HMAC-SHA1 of every byte written so far, keyed by the app secret's bytes. copyWritten
 * takes the signed snapshot and the final snapshot without moving the write position, so the MAC
 * lands right after the payload.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSigner {
    private const val HMAC_ALGORITHM = "HmacSHA1"

    /**
     * A fresh Mac is created and initialised on each call, so calls share no Mac state.
     */
    private fun hmacSha1(data: ByteArray, key: ByteArray): ByteArray {
        val signingKey = SecretKeySpec(key, HMAC_ALGORITHM)
        val mac = Mac.getInstance(HMAC_ALGORITHM)
        mac.init(signingKey)
        return mac.doFinal(data)
    }

    /**
     * Copies bytes 0 until position, then clears and rewrites them so the position ends where it
     * began; with 40 bytes written, it returns 40 bytes and the next put goes to index 40.
     */
    private fun copyWritten(buffer: ByteBuffer): ByteArray {
        val ret = ByteArray(buffer.position())
        buffer.position(0)
        buffer[ret]
        buffer.clear()
        buffer.put(ret)
        return ret
    }


    fun encodeSignedPacket(
            appSecret: String,
            uid: Long,
            sid: Long,
            sequence: Long,
            payload: ByteArray?
    ): ByteArray {
        val key = appSecret.toByteArray()
        // FIXME: expensive cloning / copying
        // Room for the 32-byte header, the payload and the 20-byte MAC.
        val ret = ByteBuffer.allocate(52 + (payload?.size ?: 0))
        ret.order(ByteOrder.BIG_ENDIAN)
        // For a 10-byte payload the buffer holds 62 bytes and this field is 58.
        ret.putShort((48 + (payload?.size ?: 0)).toShort())
        ret.putLong(uid)
        ret.putLong(sid)
        ret.putLong(System.currentTimeMillis())
        // Only the low 32 bits of the sequence are kept.
        ret.putInt(sequence.toInt())
        if (payload != null) {
            ret.putShort(payload.size.toShort())
            ret.put(payload)
        } else {
            ret.putShort(0.toShort())
        }
        try {
            // If signing throws, the stack trace is printed and no MAC is written, so the encoded
            // result is 20 bytes shorter than the buffer.
            ret.put(hmacSha1(copyWritten(ret), key))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Base64.encode(copyWritten(ret), Base64.URL_SAFE)
    }
}
