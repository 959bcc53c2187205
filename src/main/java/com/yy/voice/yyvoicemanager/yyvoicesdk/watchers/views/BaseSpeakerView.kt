/*
 * Base for speaker views that stores the uid, context and listener passed to init. The setters are
 * private, so init is the only way to change them.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context

abstract class BaseSpeakerView:SpeakerView {

    var uid: Long = 0
        private set

    var context: Context? = null
        private set

    var listener: ViewIdentity? = null
        private set


    open fun init(uid: Long,context: Context,listener: ViewIdentity?) {
        this.uid = uid
        this.context = context
        this.listener = listener
    }


}
