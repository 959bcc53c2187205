/*
 * Manages this room's voice subscriptions to users in other rooms. Each add or remove goes through
 * the broadcast component's addSubscribe or removeSubscribe, and a per-room record is kept of who
 * is subscribed. Methods decide what to send from that record, so it must match every call made to
 * the component.
 */
package com.yy.voice.mediav1impl.room

import android.content.Context
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.protocal.IVoiceManager
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

class VoiceRoomVoiceManager(
    cid: String, private val componentManager: LiveRoomComponentManager, context: Context,
    contact: MediaRoomProvider
) : BaseRoomMediaService(context, contact), IVoiceManager {

    /**
     * Maps another room's cid to the uids subscribed there. A key is dropped only by the
     * single-room or all-rooms unsubscribe. The list-based unsubscribe can leave an empty set
     * behind.
     */
    private val otherRoomSubscriptions = mutableMapOf<String, MutableSet<Long>>()
    private val ownCid: String = cid

    /**
     * With disSubPrevious, recorded uids missing from the new list are unsubscribed first.
     * Otherwise new uids are added to the existing ones. Example: the record is {1,2} and uids is
     * [2,3,0] with disSubPrevious true. User 1 is removed, 3 is added, and 2 and 0 are skipped,
     * leaving {2,3}.
     */
    override fun subscribeOtherRoomVoice(otherCid: String, uids: List<Long>, disSubPrevious: Boolean) {
        val subscriptions = otherRoomSubscriptions.getOrPut(otherCid) { mutableSetOf() }
        if (disSubPrevious) {
            // An explicit iterator lets entries be removed from the set while it is being walked.
            val iterator = subscriptions.iterator()
            while (iterator.hasNext()) {
                val uid = iterator.next()
                if (!uids.contains(uid)) {
                    val ret = componentManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                            .removeSubscribe(otherCid, uid.toString())
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(
                                "VoiceRoomVoiceManager",
                                "subscribeOtherRoomVoice: unsubscribe $otherCid $uid $ret in voice"
                        )
                    }
                    iterator.remove()
                }
            }
        }

        // Only positive uids not already recorded are sent. The toSet call means a uid repeated in
        // the input is subscribed once.
        uids.filter { !subscriptions.contains(it) && it > 0 }.toSet().forEach { uid ->
            val ret = componentManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                    .addSubscribe(otherCid, uid.toString())
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(
                        "VoiceRoomVoiceManager",
                        "subscribeOtherRoomVoice: subscribe $otherCid $uid $ret voice"
                )
            }
            // The uid is recorded whatever ret the component returned.
            subscriptions.add(uid)
        }
    }

    /**
     * Only uids already recorded for otherCid are unsubscribed. Unknown uids, or an unknown cid,
     * cause no call. The filter makes a copy, so removing from the set inside the loop does not
     * change the collection being iterated.
     */
    override fun unsubscribeOtherRoomVoice(otherCid: String, uids: List<Long>) {
        otherRoomSubscriptions[otherCid]?.apply {
            filter { uids.contains(it) }.forEach { uid ->
                remove(uid)
                val ret = componentManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                        .removeSubscribe(otherCid, uid.toString())
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(
                            "VoiceRoomVoiceManager",
                            "unsubscribeOtherRoomVoice: unsubscribe $otherCid $uid $ret in voice"
                    )
                }
            }

        }
    }

    /**
     * Sends a removal for every recorded uid, then drops the room's key whether or not a set
     * existed.
     */
    override fun unsubscribeOtherRoomVoice(otherCid: String) {
        otherRoomSubscriptions[otherCid]?.apply {
            forEach { uid ->
                val ret = componentManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                        .removeSubscribe(otherCid, uid.toString())
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(
                            "VoiceRoomVoiceManager",
                            "unsubscribeOtherRoomVoice: unsubscribe $otherCid $uid $ret in voice"
                    )
                }
            }
        }
        otherRoomSubscriptions.remove(otherCid)
    }

    override fun unsubscribeAllOtherRoomVoice() {
        otherRoomSubscriptions.forEach { (otherCid, uids) ->
            uids.forEach { uid ->
                val ret = componentManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                        .removeSubscribe(otherCid, uid.toString())
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("VoiceRoomVoiceManager", "unsubscribe $otherCid $uid $ret in voice")
                }
            }
        }
        // The map is cleared after the loop, not during it, so it is not changed while forEach
        // walks it.
        otherRoomSubscriptions.clear()
    }
}
