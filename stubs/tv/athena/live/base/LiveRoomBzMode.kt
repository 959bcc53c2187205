// Stand-in for the live platform SDK's room business mode (tv.athena.live.base, not available).
package tv.athena.live.base

enum class LiveRoomBzMode { PURESDK }
