/*
 * A stall interval whose start time, code rate and reason are fixed at creation; endTs is set when
 * it ends.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

data class CdnCarton(val startTs: Long, val codeRate: String, val reason: String) {
    var endTs: Long = 0L
}
