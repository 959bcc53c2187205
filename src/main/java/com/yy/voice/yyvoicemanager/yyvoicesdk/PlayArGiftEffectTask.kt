/*
 * Asks the video effect service, looked up through Axis, to play an AR gift effect file.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.appbase.callback.ICommonCallback
import tv.athena.core.axis.Axis
import tv.athena.live.component.videoeffect.IVideoEffectService

internal class PlayArGiftEffectTask(
    val effectFile: String?, val listener: ICommonCallback<String>?) : () -> Unit {
    override fun invoke() {
        // Nothing plays if the service is not registered; the task itself, with its public
        // effectFile and listener, is handed to ArGiftMaskListener.
        Axis.getService(IVideoEffectService::class.java)?.playARGiftEffect(effectFile,
            ArGiftMaskListener(this))
    }
}
