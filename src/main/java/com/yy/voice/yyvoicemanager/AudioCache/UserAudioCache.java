/*
 * Per-user queue of pooled chunks in arrival order. It keeps running byte and duration totals, and
 * append and removeFirst keep them in step with the list and with the global
 * AudioCacheConfig.cachedBytes.
 */
package com.yy.voice.yyvoicemanager.AudioCache;

import com.yy.base.utils.FP;

import java.util.LinkedList;
import java.util.ListIterator;

public class UserAudioCache {
	private LinkedList<PooledAudioChunk> chunks = new LinkedList<>();
	private long totalDuration;
	private int totalBytes;

	public synchronized void append(byte[] data, long ts, long duration) {
		if (data != null && data.length > 0) {
			PooledAudioChunk chunk = PooledAudioChunk.create(data, ts, duration);
			chunks.addLast(chunk);
			totalBytes += data.length;
			totalDuration += duration;

			AudioCacheConfig.cachedBytes += data.length;
		}
	}

	/**
	 * Chunks are appended in timestamp order, so trimming stops at the first chunk newer than
	 * expireTs.
	 */
	public synchronized void discardExpired(long expireTs) {
		PooledAudioChunk head = chunks.peekFirst();
		while (head != null) {
			if (head.timestamp > expireTs) {
				break;
			}

			removeFirst();
			head = chunks.peekFirst();
		}
	}

	public synchronized byte[] read(long expireTs) {
		// totalDuration counts every cached chunk, not only the ones inside the read window.
		if (FP.empty(chunks) || totalDuration < 1000) { // 缓存不到1s，忽略
			return null;
		} else {
			// Output is capped at 1 MiB; the first matching chunk that no longer fits ends the
			// read, so the oldest matching audio is kept.
			int dataLen =  totalBytes > 1024 * 1024 ? 1024 * 1024 : totalBytes;
			byte[] data = new byte[dataLen];
			int pos = 0;
			ListIterator<PooledAudioChunk> iterator = chunks.listIterator();
			while (iterator.hasNext()) {
				PooledAudioChunk chunk =  iterator.next();
				if (chunk != null && chunk.timestamp > expireTs) {
					byte[] chunkData = chunk.data;
					if (chunkData != null && chunkData.length > 0) {
						if (data.length - pos < chunkData.length)
							break;
						System.arraycopy(chunkData, 0, data, pos, chunkData.length);
						pos += chunkData.length;
					}
				}
			}

			if (0 == pos)
				return null;

			// Example: totalBytes is 5 000 but only 3 000 bytes are newer than expireTs, so a 3
			// 000-byte copy is returned.
			if (pos < data.length) {
				byte[] resultData = new byte[pos];
				System.arraycopy(data, 0, resultData, 0, pos);
				return resultData;
			} else
				return data;
		}
	}
	
	private synchronized void removeFirst() {
		PooledAudioChunk chunk = chunks.removeFirst();
		if (chunk != null) {
			if (chunk.data != null) {
				totalBytes -= chunk.data.length;
				AudioCacheConfig.cachedBytes -= chunk.data.length;
			}
			
			totalDuration -= chunk.duration;
			chunk.recycle();
		}
	}
}
