/*
 * Chooses a preloader from two switches read through LiveRoomVoiceHelper, or none when both are
 * off. isPreLoadEnabled is true exactly when createPreLoader would return non-null, as long as the
 * switches do not change between the two calls.
 */
package com.yy.voice.mediav1impl.preload

import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveRoomVoiceHelper

object PreLoaderFactory {
    fun isPreLoadEnabled(): Boolean {
        val preloadSwitchOpen = LiveRoomVoiceHelper.isPreloadSwitchOpen()
        val cdnMultiInstanceOpen = LiveRoomVoiceHelper.isCdnMultiInstanceOpen()
        return preloadSwitchOpen || cdnMultiInstanceOpen
    }

    fun createPreLoader(watchManager: IWatcherManager?, mediaInterface: IMediaInterface): BasePreLoader? {
        return when {
            // For example, with both switches on this branch wins and gives CdnVideoPreLoader, so
            // CdnResourcePreLoader is chosen only when the preload switch alone is on.
            LiveRoomVoiceHelper.isCdnMultiInstanceOpen() -> {
                CdnVideoPreLoader(watchManager, mediaInterface)
            }
            LiveRoomVoiceHelper.isPreloadSwitchOpen() -> {
                CdnResourcePreLoader(watchManager, mediaInterface)
            }
            else -> {
                //不允许预加载
                null
            }
        }
    }
}
