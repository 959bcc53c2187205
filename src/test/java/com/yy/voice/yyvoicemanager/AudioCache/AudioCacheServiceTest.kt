/*
 * Tests the AudioCacheService singleton, which stores audio chunks per room and user, each with a
 * duration. getCachedUserAudio joins the chunks within a time window into one array, and
 * getRoomCachedAudio maps a room's users to their audio. Because the instance is shared, setUp
 * clears every room id the tests use before each test. The chunk expiry comes from
 * AudioCacheConfig.expireMillis, which one test lowers and then restores.
 */
package com.yy.voice.yyvoicemanager.AudioCache

import com.yy.voice.setUpHost
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AudioCacheServiceTest {
    private val cache = AudioCacheService.INSTANCE

    @Before
    fun setUp() {
        setUpHost()
        listOf("r1", "r2", "").forEach { cache.clearRoomCache(it) }
    }

    /**
     * Fills n bytes with v, so the source chunk of each byte can be checked in the result.
     */
    private fun bytes(n: Int, v: Int) = ByteArray(n) { v.toByte() }
    private val minute = 60_000L

    @Test
    fun userAudioIsReturnedOnceASecondIsCached() {
        cache.cacheAudioData("r1", 1L, bytes(3, 1), 600)
        assertNull(cache.getCachedUserAudio("r1", 1L, 0))
        cache.cacheAudioData("r1", 1L, bytes(2, 2), 400)
        assertArrayEquals(byteArrayOf(1, 1, 1, 2, 2), cache.getCachedUserAudio("r1", 1L, minute))
    }

    @Test
    fun onlyChunksWithinTheDurationUpToOneMiBAreRead() {
        cache.cacheAudioData("r1", 1L, bytes(700 * 1024, 1), 1000)
        Thread.sleep(5)
        val after = System.currentTimeMillis()
        Thread.sleep(5)
        cache.cacheAudioData("r1", 1L, bytes(200 * 1024, 2), 500)
        cache.cacheAudioData("r1", 1L, bytes(200 * 1024, 3), 500)
        assertEquals(700 * 1024 + 200 * 1024, cache.getCachedUserAudio("r1", 1L, minute)!!.size)
        assertArrayEquals(bytes(200 * 1024, 2) + bytes(200 * 1024, 3), cache.getCachedUserAudio("r1", 1L, System.currentTimeMillis() - after))
        assertNull(cache.getCachedUserAudio("r1", 1L, 0))
    }

    @Test
    fun roomsAreMappedPerUserAndCleared() {
        cache.cacheAudioData("", 1L, bytes(2, 1), 2000)
        assertNull(cache.getRoomCachedAudio("", 0))
        cache.cacheAudioData("r2", 1L, bytes(2, 1), 2000)
        cache.cacheAudioData("r2", 2L, bytes(2, 2), 500)
        assertEquals(listOf(1L), cache.getRoomCachedAudio("r2", minute)!!.keys.toList())
        cache.clearRoomCache("r2")
        assertNull(cache.getRoomCachedAudio("r2", 0))
        assertNull(cache.getCachedUserAudio("r2", 1L, minute))
    }

    @Test
    fun chunksOlderThanTwentySecondsAreDropped() {
        val expire = AudioCacheConfig.expireMillis
        AudioCacheConfig.expireMillis = 50
        try {
            cache.cacheAudioData("r1", 1L, bytes(2, 1), 2000)
            Thread.sleep(60)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            assertNull(cache.getCachedUserAudio("r1", 1L, minute))
        } finally {
            AudioCacheConfig.expireMillis = expire
        }
        assertEquals(20_000L, expire)
    }
}
