/*
 * Holds the 20-second expiry window and the global cached-byte total that UserAudioCache keeps
 * updated.
 */
package com.yy.voice.yyvoicemanager.AudioCache;

public class AudioCacheConfig {
	
	public static long expireMillis = 20 * 1000;
	public static long cachedBytes = 0;
}
