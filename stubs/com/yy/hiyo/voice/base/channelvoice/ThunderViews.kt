// Stand-in for the app's Thunder view wrappers (com.yy.hiyo.voice.base.channelvoice, not available):
// each hands out the one view it wraps; the module implements them.
package com.yy.hiyo.voice.base.channelvoice

import android.view.View
import android.view.ViewGroup

interface IThunderPreviewView {
    fun getView(): View
}

interface IThunderPlayerView {
    fun getView(): ViewGroup
}
