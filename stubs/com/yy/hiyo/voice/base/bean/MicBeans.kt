// Stand-in for the app's mic beans (com.yy.hiyo.voice.base.bean, not available): a mic's uid with its
// seat status (see com.yy.hiyo.channel.base.SeatStatusUtils for the status bits).
package com.yy.hiyo.voice.base.bean

/** One seated mic handed to the multi-video layout. */
data class MicInfo(val uid: Long, val status: Int)

/** A mic's seat status update. */
data class MicStatusBean(val uid: Long, val status: Int)
