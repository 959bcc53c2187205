// Stand-in for the live platform SDK's preview report bean (tv.athena.live.api.broadcast.bean, not available).
package tv.athena.live.api.broadcast.bean

class AthCatonPromptInfo(
    val uid: String?,
    val channelId: String?,
    val appVersion: String?,
    val deviceId: String?,
    val flag: Boolean,
    val phoneType: String?,
    val extra: String?
)
