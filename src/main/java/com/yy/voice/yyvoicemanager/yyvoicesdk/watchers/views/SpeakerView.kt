package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.view.View

interface SpeakerView {

    /**
     * Frees resources held by the view.
     */
    fun release()

    /**
     * 静音状态
     */
    fun setMuted(m : Boolean)

    /**
     * 重置所有状态
     */
    fun reset()

    /**
     * 获取root view
     */
    fun getRootView(): View

    /**
     * 设置说话音量
     *
     * @param volumeElevel 说话音量
     */
    fun setVolume(volumeElevel: Int)

    /**
     * 说话状态
     */
    fun setSpeaking(isSpeaking: Boolean)

}

/**
 * The root view read as a property, as the containers do.
 */
val SpeakerView.rootView: View
    get() = getRootView()
