/*
 * Declares an Int callback whose default body ignores the value, so implementers override it only
 * when needed.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface IntCallback {
    fun onValue(value: Int) {}
}
