// Stand-in for the live platform SDK's broadcast (RTC) component (tv.athena.live.api.broadcast, not available).
// BroadcastComponent is what LiveRoomComponentManager hands out: it records every request (codes 0 = success)
// and keeps the module's registered event listeners in thunderListeners so the host can deliver RTC events.
package tv.athena.live.api.broadcast

import android.view.View
import com.thunder.livesdk.ThunderVideoCanvas
import com.thunder.livesdk.ThunderVideoEncoderConfiguration
import com.ycloud.adapteriath.ATHCustomVideoCameraImp
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

interface IBroadcastComponentApi {
    fun registerAbsThunderEventListener(listener: AbscThunderEventListener)
    fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener)
    fun setArea(area: Int)
    fun setAudioVolumeIndication(interval: Int, high: Int, low: Int, smooth: Int)
    fun enableCaptureVolumeIndication(interval: Int, high: Int, low: Int, smooth: Int)
    fun enableAudioPlaySpectrum(enable: Boolean)
    fun setParameters(options: String)
    fun setVideoEncoderConfig(config: ThunderVideoEncoderConfiguration)
    fun setCustomVideoCamera(camera: ATHCustomVideoCameraImp)
    fun setLocalVideoCanvas(canvas: ThunderVideoCanvas)
    fun setLocalCanvasScaleMode(mode: Int)
    fun startVideoPreview(): Int
    fun startPreview(view: View, mode: Int, info: AthCatonPromptInfo)
    fun stopVideoPreview()
    fun stopLocalVideoStream(stop: Boolean): Int
    fun stopLocalAudioStream(stop: Boolean)
    fun observeLivePublishQuality(observe: Boolean, listener: Any?)
    fun setRemoteVideoCanvas(canvas: ThunderVideoCanvas): Int
    fun setRemoteCanvasScaleMode(uid: String, mode: Int): Int
    fun stopRemoteVideoStream(uid: String, stop: Boolean): Int
    fun stopRemoteAudioStream(uid: String, stop: Boolean): Int
    fun stopAllRemoteVideoStreams(stop: Boolean)
    fun stopAllRemoteAudioStreams(stop: Boolean)
    fun addSubscribe(roomId: String?, uid: String): Int
    fun removeSubscribe(roomId: String?, uid: String): Int
}

/**
 * Every method here only stores its arguments in public fields, and each one that returns an Int
 * always returns 0. Nothing reaches a media engine, so nothing is captured, published, played or
 * subscribed, as the SDK component would do.
 */
class BroadcastComponent : IBroadcastComponentApi {
    val thunderListeners = CopyOnWriteArrayList<AbscThunderEventListener>()
    var currentArea = 0
    var volumeIndication: List<Int> = emptyList()
    var captureVolumeIndication: List<Int> = emptyList()
    var audioPlaySpectrum = false
    val parameterList = mutableListOf<String>()
    var encoderConfig: ThunderVideoEncoderConfiguration? = null
    var customCamera: ATHCustomVideoCameraImp? = null
    var localCanvas: ThunderVideoCanvas? = null
    var localScaleMode = 0
    var previewing = false
    var previewView: View? = null
    var previewMode = 0
    var previewInfo: AthCatonPromptInfo? = null
    var localVideoStopped = false
    var localAudioStopped = false
    var publishQualityObserved = false
    var publishQualityListener: Any? = null
    var remoteCanvas: ThunderVideoCanvas? = null
    val remoteScaleModes = mutableMapOf<String, Int>()
    val remoteVideoStopped = mutableMapOf<String, Boolean>()
    val remoteAudioStopped = mutableMapOf<String, Boolean>()
    var allRemoteVideoStopped = false
    var allRemoteAudioStopped = false
    /** (roomId, uid) pairs currently subscribed. */
    val subscriptions = mutableSetOf<Pair<String?, String>>()

    override fun registerAbsThunderEventListener(listener: AbscThunderEventListener) {
        if (!thunderListeners.contains(listener)) thunderListeners.add(listener)
    }

    override fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener) {
        thunderListeners.remove(listener)
    }

    override fun setArea(area: Int) {
        currentArea = area
    }

    override fun setAudioVolumeIndication(interval: Int, high: Int, low: Int, smooth: Int) {
        volumeIndication = listOf(interval, high, low, smooth)
    }

    override fun enableCaptureVolumeIndication(interval: Int, high: Int, low: Int, smooth: Int) {
        captureVolumeIndication = listOf(interval, high, low, smooth)
    }

    override fun enableAudioPlaySpectrum(enable: Boolean) {
        audioPlaySpectrum = enable
    }

    override fun setParameters(options: String) {
        parameterList.add(options)
    }

    override fun setVideoEncoderConfig(config: ThunderVideoEncoderConfiguration) {
        encoderConfig = config
    }

    override fun setCustomVideoCamera(camera: ATHCustomVideoCameraImp) {
        customCamera = camera
    }

    override fun setLocalVideoCanvas(canvas: ThunderVideoCanvas) {
        localCanvas = canvas
    }

    override fun setLocalCanvasScaleMode(mode: Int) {
        localScaleMode = mode
    }

    /**
     * This returns 0 without starting a camera or a preview. It only sets previewing, as
     * startPreview below does.
     */
    override fun startVideoPreview(): Int {
        previewing = true
        return 0
    }

    override fun startPreview(view: View, mode: Int, info: AthCatonPromptInfo) {
        previewing = true
        previewView = view
        previewMode = mode
        previewInfo = info
    }

    override fun stopVideoPreview() {
        previewing = false
    }

    override fun stopLocalVideoStream(stop: Boolean): Int {
        localVideoStopped = stop
        return 0
    }

    override fun stopLocalAudioStream(stop: Boolean) {
        localAudioStopped = stop
    }

    override fun observeLivePublishQuality(observe: Boolean, listener: Any?) {
        publishQualityObserved = observe
        publishQualityListener = listener
    }

    override fun setRemoteVideoCanvas(canvas: ThunderVideoCanvas): Int {
        remoteCanvas = canvas
        return 0
    }

    override fun setRemoteCanvasScaleMode(uid: String, mode: Int): Int {
        remoteScaleModes[uid] = mode
        return 0
    }

    override fun stopRemoteVideoStream(uid: String, stop: Boolean): Int {
        remoteVideoStopped[uid] = stop
        return 0
    }

    override fun stopRemoteAudioStream(uid: String, stop: Boolean): Int {
        remoteAudioStopped[uid] = stop
        return 0
    }

    override fun stopAllRemoteVideoStreams(stop: Boolean) {
        allRemoteVideoStopped = stop
    }

    override fun stopAllRemoteAudioStreams(stop: Boolean) {
        allRemoteAudioStopped = stop
    }

    /**
     * Subscriptions are kept as a set, so a repeated add is stored once and one remove clears it.
     * No remote stream is pulled.
     */
    override fun addSubscribe(roomId: String?, uid: String): Int {
        subscriptions.add(roomId to uid)
        return 0
    }

    override fun removeSubscribe(roomId: String?, uid: String): Int {
        subscriptions.remove(roomId to uid)
        return 0
    }
}
