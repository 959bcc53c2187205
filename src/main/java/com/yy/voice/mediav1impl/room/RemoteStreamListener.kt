/*
 * Keeps the stream manager's list of remote Thunder video streams in step with remote video stop
 * and start events from the Thunder SDK. Each change is made under the manager's lock, and the
 * manager is told which entries were added or removed. When the last Thunder video entry is gone,
 * the manager is told the stream has ended. Remote audio events are only logged.
 */
package com.yy.voice.mediav1impl.room

import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.bean.ThunderVideoStreamInfo
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

/**
 * Description:  远端流接收回调
 */
class RemoteStreamListener(private val streamManager: VoiceRoomStreamManager) : AbscThunderEventListener() {

    /**
     * Events with an empty uid, or that arrive after the manager is destroyed, are ignored. A stop
     * removes that uid's entry. A start adds an entry only if none exists, so repeated start
     * events for one uid never create duplicates.
     */
    override fun onRemoteVideoStopped(uid: String?, stop: Boolean) {
        super.onRemoteVideoStopped(uid, stop)
        MLog.info(streamManager.logTag, "onRemoteVideoStopped uid:$uid, stop:$stop, destroy:${streamManager.isDestroy()}")
        if (!StringUtils.isEmpty(uid) && !streamManager.isDestroy()) {
            // The find, remove and add on the holder's list all run under streamManager.lock, so a
            // check and the change that follows it see the same list.
            synchronized(streamManager.lock) {
                if (stop) {
                    val findItem = streamManager.getStreamHolder().streams.find { uid == it.uid && it is ThunderVideoStreamInfo && it.type == StreamType.STREAM_TYPE_THUNDER_VIDEO }
                    if (findItem != null) {
                        streamManager.getStreamHolder().streams.remove(findItem)
                        streamManager.notifyInfoRemove(mutableListOf(findItem), StreamType.STREAM_TYPE_THUNDER_VIDEO)

                        // The end is reported only when no Thunder video entry is left for any
                        // uid. For example, with uids A and B, stopping A only removes A, and
                        // stopping B then also reports the end.
                        if (streamManager.getStreamHolder().streams.find { it is ThunderVideoStreamInfo && it.type == StreamType.STREAM_TYPE_THUNDER_VIDEO } == null) {
                            streamManager.notifyStreamEnd(StreamType.STREAM_TYPE_THUNDER_VIDEO)
                        }
                    }
                } else {
                    val findItem = streamManager.getStreamHolder().streams.find { uid == it.uid && it is ThunderVideoStreamInfo && it.type == StreamType.STREAM_TYPE_THUNDER_VIDEO }
                    if (findItem == null) {
                        // The uid!! cannot fail here because the empty check above has already
                        // rejected a null uid.
                        val item = ThunderVideoStreamInfo(StreamType.STREAM_TYPE_THUNDER_VIDEO, uid!!)
                        streamManager.getStreamHolder().streams.add(item)
                        streamManager.notifyInfoAdded(mutableListOf<StreamInfo>(item), StreamType.STREAM_TYPE_THUNDER_VIDEO)
                    }
                }
            }
        }
    }

    /**
     * This only logs; no stream entry is added or removed for audio.
     */
    override fun onRemoteAudioStopped(uid: String?, stop: Boolean) {
        super.onRemoteAudioStopped(uid, stop)
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(streamManager.logTag, "onRemoteAudioStopped uid:$uid, stop:$stop")
        }
    }
}
