// Stand-in for the live platform SDK's player report bean (tv.athena.live.player.bean, not available).
package tv.athena.live.player.bean

class PlayerStatisticsInfo(
    val sceneId: Int,
    val uid: String?,
    val channelId: String?,
    val appVersion: String?,
    val deviceId: String?,
    val phoneType: String?,
    val extra: String?,
    val from: String?
)
