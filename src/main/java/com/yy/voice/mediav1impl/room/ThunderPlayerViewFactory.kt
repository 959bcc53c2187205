/*
 * Builds a new ThunderPlayerView from the held Context on every invoke.
 */
package com.yy.voice.mediav1impl.room

import android.content.Context
import com.thunder.livesdk.video.ThunderPlayerView

internal class ThunderPlayerViewFactory(private val context: Context) : () -> ThunderPlayerView {
    override fun invoke(): ThunderPlayerView = ThunderPlayerView(context)
}
