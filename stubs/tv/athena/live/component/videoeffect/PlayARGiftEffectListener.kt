// Stand-in for the live platform SDK's AR gift effect callback (tv.athena.live.component.videoeffect, not available).
package tv.athena.live.component.videoeffect

interface PlayARGiftEffectListener {
    fun onComplete(effectPath: String?)
}
