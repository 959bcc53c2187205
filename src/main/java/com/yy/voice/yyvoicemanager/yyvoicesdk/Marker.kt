/*
 * Declares an interface with no members, so implementing it adds nothing beyond the type itself.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface Marker
