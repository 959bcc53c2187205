/*
 * Checks LiveRoomVoiceHelper's anchor live flow on the broadcast API. Starting a live sets the
 * local canvas, publish mode, buffer parameter and preview, and stopping undoes them. The test
 * also pins how CameraPreviewUtils chooses the custom camera and how buffer devices are chosen
 * from config and a hardcoded list. Queued add and remove calls must run in call order.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.app.Activity
import android.os.Build
import com.thunder.livesdk.video.ThunderPreviewView
import com.yy.appbase.abtest.newab.*
import com.yy.appbase.unifyconfig.*
import com.yy.appbase.unifyconfig.config.*
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.SettingFlags
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.voice.flush
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.setUpHost
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

@RunWith(RobolectricTestRunner::class)
class LiveRoomVoiceHelperTest {
    private var previews = 0
    private val callback = object : ICameraPreviewCallback {
        override fun startPreview() { previews++ }
        override fun onPreviewBack(width: Int, height: Int, data: ByteArray?, dataLength: Int) {}
    }
    private val bufferOn = """{"enableVideoPublishBufferProcess":true}"""
    private val bufferOff = """{"enableVideoPublishBufferProcess":false}"""

    /**
     * Sets the buffer-devices config to one model with the given enable flag.
     */
    private fun bufferDevices(enable: Boolean?, model: String) = UnifyConfig.setConfigData(BssCode.MULTIVIDEO_ENABLE_BUFFER_DEVICES_CONFIG,
        MultiVideoEnableBufferDevicesConfig(MultiVideoEnableBufferDevicesData(enable, listOf(model))))

    /**
     * Global config, flags, debug mode and AB group are static, so each is restored after every
     * test to keep later tests independent.
     */
    @After
    fun reset() {
        UnifyConfig.setConfigData(BssCode.MULTIVIDEO_ENABLE_BUFFER_DEVICES_CONFIG, null)
        MultiVideoEnableBufferDevicesConfig.hardcodeDeviceList.clear()
        SettingFlags.values.remove("LIVE_CAMERA_PREVIEW_SELECT")
        RuntimeContext.sIsDebuggable = false
        ChannelNoCustomCameraCpuConfig.matchCpu = false
        NewABDefine.CUSTOM_VIDEO_CAMERA_USE.test = null
    }

    @Test
    fun anchorLiveStartsPreviewOnBufferDeviceAndStopLiveUndoesIt() {
        setUpHost()
        // Uses the current device model in upper case, so this device counts as a buffer device.
        bufferDevices(null, Build.MODEL.uppercase())
        val manager = LiveComponentFactory.initEngine()
        val view = ThunderPreviewView(Robolectric.buildActivity(Activity::class.java).get())
        LiveRoomVoiceHelper.startInnerLive(manager, 9L, view, "cid1", 2, callback)

        val api = manager.broadcast
        // Without a custom camera the preview view becomes the local canvas for uid 9.
        assertTrue(api.localCanvas!!.view === view && api.localCanvas!!.uid == "9" && api.customCamera == null)
        assertEquals(2, api.encoderConfig!!.publishMode)
        // Buffer processing is switched on through one JSON parameter on buffer devices.
        assertEquals(listOf(bufferOn), api.parameterList)
        assertTrue(api.previewing && api.publishQualityObserved && !api.localVideoStopped)
        // onStartPreview fires twice, but the preview callback runs only once.
        repeat(2) { api.thunderListeners.forEach { it.onStartPreview() } }
        assertEquals(1, previews)

        LiveRoomVoiceHelper.stopLive(manager)
        flush()
        assertTrue(api.localVideoStopped && !api.previewing)
        // stopLive appends the off parameter after the on one rather than replacing it.
        assertEquals(listOf(bufferOn, bufferOff), api.parameterList)
    }

    @Test
    fun customCameraChoice() {
        // Sets debug mode, the camera select flag, the CPU match and the AB group, then returns
        // the custom-camera decision.
        fun case(debug: Boolean, select: Int, cpu: Boolean, group: NAB?): Boolean {
            RuntimeContext.sIsDebuggable = debug
            SettingFlags.values["LIVE_CAMERA_PREVIEW_SELECT"] = select
            ChannelNoCustomCameraCpuConfig.matchCpu = cpu
            NewABDefine.CUSTOM_VIDEO_CAMERA_USE.test = group
            return CameraPreviewUtils.useCustomCamera()
        }
        // As expected here: in debug, select 2 gives true and 1 gives false; outside debug, select
        // 2 with group A gives false, a CPU match gives false even with group B, group B alone
        // gives true, and no group gives false.
        assertEquals(
            listOf(true, false, false, false, true, false),
            listOf(case(true, 2, true, null), case(true, 1, false, NAB.B), case(false, 2, false, NAB.A),
                case(false, 0, true, NAB.B), case(false, 0, false, NAB.B), case(false, 0, false, null)))

        setUpHost()
        NewABDefine.CUSTOM_VIDEO_CAMERA_USE.test = NAB.B
        val manager = LiveComponentFactory.initEngine()
        val view = ThunderPreviewView(Robolectric.buildActivity(Activity::class.java).get())
        LiveRoomVoiceHelper.startInnerLive(manager, 9L, view, "cid1", 2, callback)
        // With group B the custom camera is used, built from the view's activity, and the view is
        // kept as its preview view.
        assertSame(view.context, manager.broadcast.customCamera!!.activity)
        assertSame(view, manager.broadcast.previewView)
    }

    @Test
    fun bufferDeviceChoice() {
        MultiVideoEnableBufferDevicesConfig.hardcodeDeviceList += Build.MODEL
        // The hardcoded list alone, with no config set, does not enable buffering.
        assertFalse(LiveRoomVoiceHelper.isBufferEnabled())
        bufferDevices(null, "other")
        // With a config that leaves the flag null, the model in the hardcoded list enables
        // buffering even though the config's own list does not name it.
        assertTrue(LiveRoomVoiceHelper.isBufferEnabled())
        bufferDevices(false, Build.MODEL)
        // An explicit false disables buffering even when the config lists this model.
        assertFalse(LiveRoomVoiceHelper.isBufferEnabled())
    }

    @Test
    fun queuedCallsRunInOrderOnTheVoiceThread() {
        setUpHost()
        val manager = LiveComponentFactory.initEngine()
        val listener = object : AbscThunderEventListener() {}
        LiveRoomVoiceHelper.addThunderListener(manager, listener)
        LiveRoomVoiceHelper.removeThunderListener(manager, listener)
        // All three calls are queued before flush; the final add wins only because order is kept,
        // leaving exactly one listener.
        LiveRoomVoiceHelper.addThunderListener(manager, listener)
        flush()
        assertEquals(listOf(listener), manager.broadcast.thunderListeners.toList())
    }
}
