/*
 * A mutable per-uid freeze record: current and accumulated frozen time plus a count of changes.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

data class CartonInfo(var curTs: Int, var totalTs: Int, var times: Int = 0)
