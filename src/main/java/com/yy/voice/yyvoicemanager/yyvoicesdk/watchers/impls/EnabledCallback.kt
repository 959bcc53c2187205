/*
 * Supplies a VideoStatus that always reports the video as open.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls

import com.yy.voice.yyvoicemanager.yyvoicesdk.AudienceLiveWatcher.VideoStatus

class EnabledCallback: VideoStatus {
    override fun isVideoOpen(): Boolean = true
}
