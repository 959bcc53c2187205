// Stand-in for the live platform SDK's video area bean (tv.athena.live.api.videoarea, not available).
package tv.athena.live.api.videoarea

data class VideoPositionWrapper(
    var uid: String,
    var x: Int,
    var y: Int,
    var width: Int,
    var height: Int,
    var position: Int
)
