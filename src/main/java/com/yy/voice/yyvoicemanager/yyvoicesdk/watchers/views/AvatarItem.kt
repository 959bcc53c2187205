/*
 * Avatar tile contract: bind sets up a uid, and getAvatarView returns its view.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.View

interface AvatarItem {

    fun bind(uid: Long, context: Context)

    fun getAvatarView(): View
}
