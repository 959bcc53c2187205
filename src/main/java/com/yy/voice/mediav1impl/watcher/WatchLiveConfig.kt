package com.yy.voice.mediav1impl.watcher

/**
 * autoSwitchCodeRate 是否自动适配码率
 * subscribe 是否只拉取主播流
 */
data class WatchLiveConfig(
    val autoSwitchCodeRate: Boolean = true,
    val subscribe: Boolean = false,
    val switchCodeRate: Boolean = false,
    val muteAudio: Boolean = false
) {
}
