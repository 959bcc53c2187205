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
    fun setMuted(muted : Boolean)

    /**
     * 重置所有状态
     */
    fun reset()

    /**
     * 获取root view
     */
    fun getRootView(): View

    /**
     * 设置麦位状态（闭麦、禁麦等）
     *
     * @param status 麦位状态
     */
    fun setMicStatus(status: Int)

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
