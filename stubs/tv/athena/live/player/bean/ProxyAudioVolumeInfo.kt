// Stand-in for the live platform SDK's speaker volume bean (tv.athena.live.player.bean, not available): the module
// only passes it through.
package tv.athena.live.player.bean

class ProxyAudioVolumeInfo
