/*
 * Checks how MaskService turns MaskInfo into stickers on the video-effect service. A zip is
 * unzipped into a folder named by the MD5 of its path and cached there, and an explicit unzip path
 * is used as it is. Masks with a lower level are refused while a higher one is active, and a stale
 * unzip does not overwrite a newer mask. Results reach the callback on the main thread. It also
 * covers the AR-gift path, which unzips into a separate folder and reports that folder once
 * playback completes.
 */
package com.yy.voice.yyvoicemanager.maskservice

import android.os.Looper
import com.yy.appbase.callback.ICommonCallback
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.MD5Utils
import com.yy.hiyo.voice.base.bean.MaskInfo
import com.yy.voice.flush
import com.yy.voice.setUpHost
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.core.axis.Axis
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.component.videoeffect.VideoEffectService
import tv.athena.util.toast.ToastUtil

@RunWith(RobolectricTestRunner::class)
class MaskServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setUpHost must run before the service lookup, and the cast gives access to the recorded
     * effects and AR-gift listener.
     */
    private val effects = setUpHost().let { Axis.getService(IVideoEffectService::class.java) as VideoEffectService }
    private val results = mutableListOf<String>()
    private val main get() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Records each result together with whether it arrived on the main looper, so the tests check
     * delivery thread as well as outcome.
     */
    private fun <T> callback() = object : ICommonCallback<T> {
        override fun onSuccess(data: T?, vararg extra: Any?) { results.add("ok:$data:$main") }
        override fun onFail(errCode: Int, msg: String?, vararg extra: Any?) { results.add("fail:$errCode:$main") }
    }

    private fun zip(name: String) = File(app.cacheDir, name).apply {
        // Builds a one-entry zip holding a.txt with a single byte, which is enough to check that
        // extraction happened.
        ZipOutputStream(outputStream()).use { it.putNextEntry(ZipEntry("a.txt")); it.write(1) }
    }.path

    /**
     * Expected output folder: the tag folder under filesDir, named by the MD5 of the zip's path
     * string, not of its contents.
     */
    private fun dir(tag: String, zip: String) = File(app.filesDir, "$tag/${MD5Utils.getMD5String(zip)}").path

    private fun stickers(count: Int): List<String?> {
        await { effects.effects.size >= count }
        return effects.effects.map { it.sticker }
    }

    private fun await(done: () -> Boolean) {
        // Polls up to 100 times at 20 ms, about 2 s in all, then flushes so results posted to the
        // main thread are delivered.
        repeat(100) { if (!done()) Thread.sleep(20) }
        flush()
    }

    @Test
    fun zippedMaskIsUnzippedIntoItsMd5FolderAndApplied() {
        val zip = zip("m1.zip")
        MaskService().applyMask(MaskInfo(1, zipPath = zip), callback())
        assertEquals(listOf(dir("maskPath", zip)), stickers(1))
        assertEquals(listOf("a.txt"), File(dir("maskPath", zip)).list()!!.toList())
        assertEquals(listOf("ok:true:true"), results)
    }

    @Test
    fun unzipPathCachedFolderAndEmptySticker() {
        val service = MaskService()
        val zip = zip("m2.zip")
        service.applyMask(MaskInfo(1, zipPath = zip), null)
        stickers(1)
        // Deleting the zip proves that the next two masks are served from the cached folder and
        // not unzipped again.
        File(zip).delete()
        service.applyMask(MaskInfo(2, zipPath = zip), null)
        service.applyMask(MaskInfo(3, zipPath = zip, mUnzipPath = "/unzipped"), null)
        service.applyMask(MaskInfo(4), null)
        // A zip path that does not exist yields an empty sticker, the same as a mask with no zip
        // at all.
        service.applyMask(MaskInfo(5, zipPath = zip + "x"), null)
        assertEquals(listOf(dir("maskPath", zip), dir("maskPath", zip), "/unzipped", "", ""), stickers(5))
    }

    @Test
    fun maskAppliedWhileAnotherUnzipsKeepsItsSticker() {
        val service = MaskService()
        val gate = CountDownLatch(1)
        // Queues two executor tasks that block on the latch ahead of the unzip, so the second mask
        // is applied while the first is still unzipping.
        repeat(2) { YYTaskExecutor.execute(Runnable { gate.await() }) }
        service.applyMask(MaskInfo(1, zipPath = zip("m3.zip")), null)
        service.applyMask(MaskInfo(2, mUnzipPath = "/newer"), null)
        gate.countDown()
        // Even after waiting for two effects, only the newer sticker is present, so the late unzip
        // result was dropped.
        assertEquals(listOf("/newer"), stickers(2))
    }

    @Test
    fun refusalIsReportedWhenClearedBeforeItRuns() {
        val service = MaskService()
        service.applyMask(MaskInfo(1, level = 5), null)
        service.applyMask(MaskInfo(2, level = 3), callback())
        // Clearing happens before the queued refusal is delivered, yet the level-3 mask still gets
        // its failure on the main thread.
        service.clearMask()
        flush()
        assertEquals(listOf("fail:-1:true"), results)
    }

    @Test
    fun lowerLevelIsRefusedUntilRemovedOrCleared() {
        val service = MaskService()
        service.applyMask(MaskInfo(1, level = 5, tips = "busy"), null)
        // Refused because level 5 is active; the active mask's tips text is shown as a toast.
        service.applyMask(MaskInfo(2, level = 3), callback())
        service.applyMask(MaskInfo(1, level = 5, isRemove = true), null)
        // After the level-5 mask is removed with the same id and isRemove set, a lower level is
        // accepted.
        service.applyMask(MaskInfo(3, level = 1), callback())
        service.applyMask(MaskInfo(4, level = 9), null)
        service.clearMask()
        // clearMask lifts the level 9 limit, so level 2 succeeds.
        service.applyMask(MaskInfo(5, level = 2), callback())
        flush()
        assertEquals(listOf("fail:-1:true", "ok:true:true", "ok:true:true"), results)
        assertEquals("busy", ToastUtil.shown.last())
        assertEquals(5, effects.effects.size)
    }

    @Test
    fun arGiftMaskUnzipsPlaysAndReportsTheEffectFile() {
        val service = MaskService()
        // An empty path fails at once, before any flush.
        service.applyArGiftMask("", callback())
        assertEquals(listOf("fail:-1:true"), results)
        val zip = zip("gift.zip")
        service.applyArGiftMask(zip, callback())
        await { effects.arGiftListener != null }
        assertEquals(dir("myeffect", zip), effects.arGiftEffectFile)
        // The string passed to onComplete is ignored; success reports the unzipped effect folder.
        effects.arGiftListener!!.onComplete("other")
        flush()
        assertEquals("ok:${dir("myeffect", zip)}:true", results.last())
    }
}
