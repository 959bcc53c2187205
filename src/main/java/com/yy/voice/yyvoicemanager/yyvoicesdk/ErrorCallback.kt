/*
 * Reports errors as a message alone, or with an int and a result string.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface ErrorCallback {
    fun onError(err: String)
    fun onErrorWithCode(err: String, recommend: Int, result: String)
}
