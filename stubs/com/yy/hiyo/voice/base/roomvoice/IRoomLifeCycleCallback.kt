// Stand-in for the app's room slot callback (com.yy.hiyo.voice.base.roomvoice, not available): a
// slot's owner hears its room's state changes (1 active, 2 left, 3 in background).
package com.yy.hiyo.voice.base.roomvoice

fun interface IRoomLifeCycleCallback {
    fun onStateChanged(state: Int, sceneType: Int)
}
