// Stand-in for the live platform SDK's effect description (tv.athena.live.component.videoeffect.render, not
// available): the builder stores what the module sets.
package tv.athena.live.component.videoeffect.render

class EffectRender {
    var beauty5EffectPath: String? = null
    var thinFaceParam: Float? = null
    var lookUpTable: String? = null
    var lookUpTableParam: Float? = null
    var sticker: String? = null

    class Builder {
        private val render = EffectRender()
        fun setBeauty5EffectPath(path: String?) = apply { render.beauty5EffectPath = path }
        fun setThinFaceParam(param: Float?) = apply { render.thinFaceParam = param }
        fun setLookUpTable(path: String?) = apply { render.lookUpTable = path }
        fun setLookUpTableParam(param: Float?) = apply { render.lookUpTableParam = param }
        fun setSticker(path: String?) = apply { render.sticker = path }
        fun build(): EffectRender = render
    }
}
