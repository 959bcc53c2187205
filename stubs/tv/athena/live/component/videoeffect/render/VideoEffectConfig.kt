// Stand-in for the live platform SDK's video effect init settings (tv.athena.live.component.videoeffect.render,
// not available): the module only passes it through.
package tv.athena.live.component.videoeffect.render

class VideoEffectConfig
