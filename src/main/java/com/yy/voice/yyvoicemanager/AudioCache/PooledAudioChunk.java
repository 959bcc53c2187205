/*
 * Audio bytes with their arrival time and duration, reused through a small static free list so
 * each append need not allocate a new holder. obtain and create take a chunk off the list or
 * allocate one, and recycle clears the fields and pushes the chunk back.
 */
package com.yy.voice.yyvoicemanager.AudioCache;

public class PooledAudioChunk {
    public byte[] data;
    public long timestamp;
    public long duration;
    
    private static final Object poolLock = new Object();
    private static PooledAudioChunk poolHead;
    private static int poolSize = 0;
    /**
     * At most 10 idle chunks are kept; a chunk recycled beyond that is left for the garbage
     * collector.
     */
    private static final int MAX_POOL_SIZE = 10;
    
    private PooledAudioChunk nextInPool;
    
    public static PooledAudioChunk obtain() {
        synchronized (poolLock) {
            if (poolHead != null) {
                PooledAudioChunk chunk = poolHead;
                poolHead = chunk.nextInPool;
                chunk.nextInPool = null;
                poolSize--;
                return chunk;
            }
        }
        return new PooledAudioChunk();
    }
    
    public static PooledAudioChunk create(byte[] data, long timestamp, long duration) {
        PooledAudioChunk chunk = obtain();
        chunk.data = data;
        chunk.timestamp = timestamp;
        chunk.duration = duration;
        return chunk;
    }
    
    public void recycle() {
        data = null;
        timestamp = 0;
        duration = 0;
        
        synchronized (poolLock) {
            if (poolSize < MAX_POOL_SIZE) {
                nextInPool = poolHead;
                poolHead = this;
                poolSize++;
            }
        }
    }
}
