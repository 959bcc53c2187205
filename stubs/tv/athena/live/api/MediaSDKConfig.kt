// Stand-in for the live platform SDK's media settings (tv.athena.live.api, not available): the builder stores what the module sets.
package tv.athena.live.api

import android.app.Application
import android.os.Looper
import com.thunder.livesdk.IThunderLogCallback

class MediaSDKConfig {
    var appId: String? = null
    var context: Application? = null
    var cacheDirectory: String? = null
    var thunderLogLevel = 0
    var thunderLogCallback: IThunderLogCallback? = null
    var looper: Looper? = null
    var mediaLoadNativeListener: MediaLoadNativeListener? = null
    var sceneId = 0

    interface MediaLoadNativeListener {
        fun onLoadMediaNatviceSo(nameList: List<String>)
    }

    class Builder {
        private val config = MediaSDKConfig()
        fun setAppId(appId: String) = apply { config.appId = appId }
        fun setContext(context: Application) = apply { config.context = context }
        fun setCacheDirectory(dir: String?) = apply { config.cacheDirectory = dir }
        fun setThunderLogLevel(level: Int) = apply { config.thunderLogLevel = level }
        fun setThunderLogCallback(callback: IThunderLogCallback) = apply { config.thunderLogCallback = callback }
        fun setLooper(looper: Looper?) = apply { config.looper = looper }
        fun setMediaLoadNativeListener(listener: MediaLoadNativeListener) = apply { config.mediaLoadNativeListener = listener }
        fun setSceneId(sceneId: Int) = apply { config.sceneId = sceneId }
        fun build(): MediaSDKConfig = config
    }
}
