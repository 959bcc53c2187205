// Stand-in for the app's camera preview callback (com.yy.hiyo.voice.base.channelvoice, not
// available): told when the preview starts and handed preview frames.
package com.yy.hiyo.voice.base.channelvoice

interface ICameraPreviewCallback {
    fun startPreview()
    fun onPreviewBack(width: Int, height: Int, data: ByteArray?, dataLength: Int)
}
