/*
 * A single-method callback given a possibly null uid when it changes.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces

interface UidListener {
    fun onUidChanged(uid: String?)
}
