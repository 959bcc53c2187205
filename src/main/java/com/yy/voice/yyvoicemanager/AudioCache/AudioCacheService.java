/*
 * Process-wide singleton that keeps one RoomAudioCache per room ID and routes writes, reads and
 * clearing to it. Every public method is synchronized on the enum instance, so lookups, insertions
 * and removals in the room map never interleave.
 */
package com.yy.voice.yyvoicemanager.AudioCache;

import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;

import java.util.HashMap;

public enum AudioCacheService {
	INSTANCE;

	private final static String TAG = "AudioCacheService";
	private HashMap<String, RoomAudioCache> mAudioData = new HashMap<>();

	public synchronized void cacheAudioData(String roomId, Long userId, byte[] data, long duration) {
		// Room IDs rejected by StringUtils.isEmpty are dropped, so no room cache is created for
		// them.
		if (StringUtils.isEmpty(roomId))
			return;

		// A room cache is created only on a write; reads never create one.
		RoomAudioCache cache = mAudioData.get(roomId);
		if (null == cache) {
			cache = new RoomAudioCache();
			mAudioData.put(roomId, cache);

			if (MLog.isLogLevelBlowInfo())
				MLog.info(TAG, "cache room "+roomId);
		}

		cache.put(userId, data, duration);
	}

	/**
	 * Returns null when the room has no cache or the user has nothing readable; duration is the
	 * look-back window in milliseconds.
	 */
	public synchronized byte[] getCachedUserAudio(String roomId, long userId, long duration) {
		RoomAudioCache cache = mAudioData.get(roomId);

		byte[] data = null;
		if (cache != null) {
			data = cache.get(userId, duration);

			if (!MLog.isLogLevelAboveDebug())
			    MLog.debug(TAG, "after getusercache, cached size: "+ AudioCacheConfig.cachedBytes);
		}

		return data;
	}

	public synchronized void clearRoomCache(String roomId) {
		if (!MLog.isLogLevelAboveDebug())
			MLog.debug(TAG, "clear room cahce, roomId: "+roomId);

		// After removal, reads for this room return null until a later write recreates it; clear()
		// then cancels the room's pending discard task.
		RoomAudioCache cache = mAudioData.remove(roomId);
		if (cache != null) {
			cache.clear();
		}
	}

	/**
	 * Returns null for an unknown room, otherwise a map from user ID to recent audio that may be
	 * empty.
	 */
	public synchronized HashMap<Long, byte[]> getRoomCachedAudio(String roomId, long duration) {
		RoomAudioCache cache = mAudioData.get(roomId);

		HashMap<Long, byte[]> data = null;
		if (cache != null) {
			data = cache.getAll(duration);

			if (!MLog.isLogLevelAboveDebug())
			    MLog.debug(TAG, "after getroomcache, cached size: "+ AudioCacheConfig.cachedBytes);
		}

		return data;
	}
}
