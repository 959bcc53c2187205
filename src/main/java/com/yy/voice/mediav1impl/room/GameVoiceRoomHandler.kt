/*
 * Manages a temporary sub-room inside a live room. It joins and leaves the sub-room, turns local
 * audio sending on and off, and subscribes to or unsubscribes from other rooms' voice, with every
 * operation posted to VoiceExecutor. A Thunder event listener is registered on the broadcast
 * component at construction and completes leave requests: tempLeaveRoom stores the cid and
 * callback, and onLeaveRoom reports success when the SDK signals the leave. Join results arrive
 * through the joinRoom data callback instead. currentSubRoom records the joined sub-room, and the
 * publish and subscribe calls compare their cid against it, but they only log an error on mismatch
 * and never abort.
 */
package com.yy.voice.mediav1impl.room

import com.thunder.livesdk.ThunderEventHandler
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.extensions.getList
import com.yy.appbase.util.LogToast
import com.yy.base.utils.StringUtils
import com.yy.hiyo.voice.base.mediav1.bean.IGameVoiceRoomHandler
import com.yy.hiyo.voice.base.mediav1.bean.JoinRoomData
import com.yy.hiyo.voice.base.mediav1.protocal.IVoiceManager
import com.yy.voice.yyvoicemanager.VoiceExecutor
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.channel.IChannelService.EnterChannelResult
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

class GameVoiceRoomHandler(
        private val channelId: String,
        val roomManager: LiveRoomComponentManager,
        val voiceManager: IVoiceManager

) : IGameVoiceRoomHandler {

    private val logger = LogToast("GameVoiceRoomHandler_$channelId")
    /**
     * Cid passed to the most recent tempLeaveRoom; it is handed to leaveCallback when onLeaveRoom
     * arrives.
     */
    private var leavingCid = ""
    /**
     * Pending leave callback. It is nulled after firing, so a later onLeaveRoom without a new
     * tempLeaveRoom reports nothing.
     */
    private var leaveCallback: ICommonCallback<String>? = null
    /**
     * Cid of the sub-room joined through tempJoinRoom. It is set only after the join succeeds and
     * is cleared on leave.
     */
    private var currentSubRoom = ""

    private val eventListener = object : AbscThunderEventListener() {

        override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
            super.onJoinRoomSuccess(room, uid, elapsed)
            logger.logInfoToast("onJoinRoomSuccess room:$room, uid:$uid, elapsed:$elapsed")
        }

        override fun onLeaveRoom(status: ThunderEventHandler.RoomStats?) {
            super.onLeaveRoom(status)
            logger.logInfoToast("onLeaveRoom status:$status, leaving id:$leavingCid")

            // Both values must be set, meaning tempLeaveRoom ran with a non-null callback. A leave
            // requested with a null callback never reports success.
            if (StringUtils.isNotEmpty(leavingCid) && leaveCallback != null) {
                leaveCallback?.onSuccess(leavingCid)
                leaveCallback = null
                currentSubRoom = ""
            }

        }
    }

    /**
     * Registers at construction so onLeaveRoom events reach this handler before any tempLeaveRoom
     * is issued.
     */
    init {
        roomManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                .registerAbsThunderEventListener(eventListener)
    }

    override fun tempJoinRoom(data: JoinRoomData, callback: ICommonCallback<JoinRoomData>?) {
        // Runs asynchronously on VoiceExecutor. The caller returns at once and learns the outcome
        // only through callback.
        VoiceExecutor.post(object : Runnable{
            override fun run() {
                // Passes the account uid both as a number and as a string. The cid and token come
                // from data.
                roomManager.joinRoom(AccountUtil.getUid(), AccountUtil.getUid().toString(), data.cid, token = data.token, callback = object : IDataCallback<EnterChannelResult>{
                    override fun onDataLoaded(result: EnterChannelResult) {
                        callback?.onSuccess(data)
                        // Recorded after callback.onSuccess, so code running inside that callback
                        // still sees the previous currentSubRoom.
                        currentSubRoom = data.cid
                        logger.logInfoToast("tempJoinRoom onDataLoaded $data")
                    }

                    // On failure currentSubRoom keeps its earlier value.
                    override fun onDataNotAvailable(errorCode: Int, desc: String) {
                        callback?.onFail(errorCode, desc)
                        logger.logInfoToast("tempJoinRoom onDataNotAvailable code:$errorCode, desc:$desc!!!")
                    }

                })
            }

        })
    }

    override fun tempLeaveRoom(cid: String, callback: ICommonCallback<String>?) {
        VoiceExecutor.post(object : Runnable{
            override fun run() {
                logger.logInfoToast("tempLeaveRoom cid:$cid, cueJoin:$currentSubRoom")
                // A mismatch is only logged; the leave still goes ahead for the given cid.
                if(!StringUtils.equals(cid, currentSubRoom)){
                    logger.logErrorToast("tempLeaveRoom error!!!")
                }
                // Stored before leaveRoom so the pending cid and callback are in place whenever
                // onLeaveRoom fires.
                leavingCid = cid
                leaveCallback = callback
                roomManager.leaveRoom(AccountUtil.getUid(), cid)

                // Cleared at once rather than in onLeaveRoom, so a startPublishVoice for this cid
                // made afterwards logs a mismatch.
                currentSubRoom = ""
            }

        })
    }

    /**
     * Passes false to stopLocalAudioStream here, so local audio is sent; stopPublishVoice passes true.
     */
    override fun startPublishVoice(cid: String) {
        VoiceExecutor.post(object : Runnable{
            override fun run() {
                logger.logInfoToast("startPublishVoice cid:$cid, cur:$currentSubRoom")

                // The check only logs; audio is switched on regardless.
                if(!StringUtils.equals(cid, currentSubRoom)){
                    logger.logErrorToast("startPublishVoice error!!!cid:$cid, mCurrentJoinedSubRoom:$currentSubRoom")
                }
                // Acts on the broadcast component as a whole. The cid is used only for the check
                // and the log, not passed to the SDK.
                roomManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                        .stopLocalAudioStream(false)

            }
        })
    }

    override fun stopPublishVoice(cid: String) {
        VoiceExecutor.post(object : Runnable{
            override fun run() {
                logger.logInfoToast("stopPublishVoice cid:$cid, cur:$currentSubRoom")
                // The same advisory check as startPublishVoice.
                if(!StringUtils.equals(cid, currentSubRoom)){
                    logger.logErrorToast("stopPublishVoice error!!!cid:$cid, mCurrentJoinedSubRoom:$currentSubRoom")
                }
                // true stops sending local audio, the reverse of startPublishVoice.
                roomManager.getOtherComponentApi(IBroadcastComponentApi::class.java)
                        .stopLocalAudioStream(true)

            }

        })
    }

    override fun subscribeLiveRoom(cid: String, uids: MutableList<Long>) {
        VoiceExecutor.post(object : Runnable{
            override fun run() {
                logger.logInfoToast("subscribeLiveRoom cid:$cid, uids:${uids.getList()}")

                // Subscribes before the check, so subscribing to the joined sub-room itself is
                // logged as an error but still happens.
                voiceManager.subscribeOtherRoomVoice(cid, uids,true)
                if(StringUtils.equals(cid, currentSubRoom)){
                    logger.logErrorToast("subscribeLiveRoom error!!! cid equals joined channel")
                }
            }

        })
    }

    override fun unSubscribeLiveRoom(cid: String, uids: MutableList<Long>) {
        VoiceExecutor.post(object : Runnable{
            override fun run() {
                logger.logInfoToast("unSubscribeLiveRoom cid:$cid, uids:${uids.getList()}")

                // The unsubscribe runs first; the check after it only logs.
                voiceManager.unsubscribeOtherRoomVoice(cid, uids)
                if(StringUtils.equals(cid, currentSubRoom)){
                    logger.logErrorToast("unSubscribeLiveRoom error!!! cid equals joined channel")
                }
            }

        })
    }

    override fun unSubscribeLiveRooms(mSubScribeRoomIds: HashSet<String>) {
        // Copies the set on the caller's thread, so later changes to mSubScribeRoomIds do not
        // affect the queued loop. For example, clearing the set right after this call still
        // unsubscribes every room it held.
        val roomIds = mSubScribeRoomIds.toMutableSet()
        VoiceExecutor.post(object : Runnable{
            override fun run() {
                for(roomId in roomIds){
                    // Uses the overload without a uid list, unlike unSubscribeLiveRoom.
                    voiceManager.unsubscribeOtherRoomVoice(roomId)
                }
            }

        })
    }

    override fun destroyGame(reason: Int) {

    }
}
