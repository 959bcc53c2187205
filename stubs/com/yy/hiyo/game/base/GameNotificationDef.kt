// Stand-in for the app's game notification ids (com.yy.hiyo.game.base, not available): posted through
// NotificationCenter when a team game starts or is destroyed (values chosen here).
package com.yy.hiyo.game.base

object GameNotificationDef {
    const val TEAM_GAME_START = 0x6A0001
    const val TEAM_GAME_DESTORY = 0x6A0002
}
