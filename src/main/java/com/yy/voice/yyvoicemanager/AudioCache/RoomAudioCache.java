/*
 * Keeps one UserAudioCache per user in a room and trims audio older than
 * AudioCacheConfig.expireMillis. Each put first trims that user's expired chunks, then appends and
 * arms a single delayed task that later trims every user. get and getAll return bytes newer than a
 * window the caller passes.
 */
package com.yy.voice.yyvoicemanager.AudioCache;

import android.os.Handler;

import com.yy.base.logger.MLog;

import java.util.HashMap;
import java.util.Map;

public class RoomAudioCache {
	private HashMap<Long, UserAudioCache> userCaches = new HashMap<>();

	/**
	 * Handler() binds to the constructing thread's Looper, and the discard task runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	private boolean discardScheduled;
	private Runnable discardTask = new Runnable() {
		@Override
		public void run() {
			discardExpiredData();

			discardScheduled = false;
		}
	};

	public void put(Long uid, byte[] data, long duration) {
		UserAudioCache cache = userCaches.get(uid);
		if (null == cache) {
			cache = new UserAudioCache();

			synchronized (this) {
				userCaches.put(uid, cache);
			}

			if (MLog.isLogLevelBlowInfo()) {
				MLog.info("RoomCachedAudio", "cache user " + uid + "");
			}
		}

		// Null or empty data still registers the user, but appends nothing and schedules no trim.
		if (data != null && data.length > 0) {
			long ts = System.currentTimeMillis();
			// Example: with a 20 000 ms window and now = 50 000, chunks stamped at or before 30
			// 000 are dropped.
			cache.discardExpired(ts - AudioCacheConfig.expireMillis);

			cache.append(data, ts, duration);

			scheduleDiscard();
		}
	}

	/**
	 * Reads the user's chunks cached within the last duration milliseconds.
	 */
	public byte[] get(long uid, long duration) {
		UserAudioCache cache = userCaches.get(uid);
		if (cache != null) {
			return cache.read(System.currentTimeMillis() - duration);
		}

		return null;
	}
	
	public synchronized HashMap<Long, byte[]> getAll(long duration) {
		HashMap<Long, byte[]> cachedData = new HashMap<>();
		long expireTs = System.currentTimeMillis() - duration;
		for (Map.Entry<Long, UserAudioCache> cache : userCaches.entrySet()) {
			byte[] data = cache.getValue().read(expireTs);
			if (data != null) {
				cachedData.put(cache.getKey(), data);
			}
		}

		return cachedData;
	}

	public void clear() {
		handler.removeCallbacks(discardTask);

		discardScheduled = false;
	}

	/**
	 * discardScheduled allows only one pending task; it is reset when the task runs or when
	 * clear() cancels it.
	 */
	private void scheduleDiscard() {
		if (discardScheduled)
			return;

		handler.postDelayed(discardTask, AudioCacheConfig.expireMillis);

		discardScheduled = true;
	}

	private synchronized void discardExpiredData() {
		long expireTs = System.currentTimeMillis() - AudioCacheConfig.expireMillis;
		for (UserAudioCache cache : userCaches.values()) {
			cache.discardExpired(expireTs);
		}

		if (!MLog.isLogLevelAboveDebug())
		    MLog.debug("AudioCacheService", "after discardExpiredData, cached size: "+ AudioCacheConfig.cachedBytes);
	}

}
