// Stand-in for the live platform SDK's video effect renderer (tv.athena.live.component.videoeffect, not available).
// VideoEffectService is the recording implementation the host registers in Axis; it keeps the AR gift listener so
// the host can report completion through it.
package tv.athena.live.component.videoeffect

import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffectConfig

interface IVideoEffectService {
    fun init(config: VideoEffectConfig)
    fun consumeEffect(effectRender: EffectRender)
    fun setFilterBeauty6Param(param: Float)
    fun enableDynamicBeauty(enable: Boolean)
    fun playARGiftEffect(effectFile: String?, listener: PlayARGiftEffectListener)
}

class VideoEffectService : IVideoEffectService {
    var config: VideoEffectConfig? = null
    val effects = mutableListOf<EffectRender>()
    var beauty6Param: Float? = null
    var dynamicBeauty = false
    var arGiftEffectFile: String? = null
    var arGiftListener: PlayARGiftEffectListener? = null

    override fun init(config: VideoEffectConfig) {
        this.config = config
    }

    override fun consumeEffect(effectRender: EffectRender) {
        effects.add(effectRender)
    }

    override fun setFilterBeauty6Param(param: Float) {
        beauty6Param = param
    }

    override fun enableDynamicBeauty(enable: Boolean) {
        dynamicBeauty = enable
    }

    override fun playARGiftEffect(effectFile: String?, listener: PlayARGiftEffectListener) {
        arGiftEffectFile = effectFile
        arGiftListener = listener
    }
}
