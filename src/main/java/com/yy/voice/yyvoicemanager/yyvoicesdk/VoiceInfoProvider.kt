package com.yy.voice.yyvoicemanager.yyvoicesdk

/**
 * Values are only meaningful when available; callers should not assume they are non-empty.
 */
interface VoiceInfoProvider {
    /**
     * Get channel id.
     *
     * @return Valid string if available.
     */
    fun getChannelId(): String


    /**
     * Get user id.
     *
     * @return Valid string if available.
     */
    fun getUid(): String
}
