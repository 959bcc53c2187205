/*
 * A Runnable that hands its stored VideoEffect to LiveRoomVoiceHelper.applyEffectBean, so applying
 * an effect can be queued as a task.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.hiyo.voice.base.bean.VideoEffect

/**
 * 应用效果指令
 *
 */
class ApplyEffectTask(private val effect: VideoEffect):Runnable{

    /**
     * 执行调用
     */
    override fun run() {
        LiveRoomVoiceHelper.applyEffectBean(effect)
    }
}
