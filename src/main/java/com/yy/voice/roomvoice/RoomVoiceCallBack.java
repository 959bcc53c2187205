/*
 * Receives voice engine events for a RoomManagerController. Speaking changes update the
 * controller's shared speak status map and post one main-thread notification per user. A
 * successful channel join turns on audio publishing, and the remaining callbacks ignore their
 * data.
 */
package com.yy.voice.roomvoice;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.voice.base.bean.UserSpeakStatus;
import com.yy.hiyo.voice.base.bean.event.VoiceCallBack;
import com.yy.hiyo.voice.base.channelvoice.IKtvLiveServiceExtend;

import java.util.Iterator;
import java.util.Map;

class RoomVoiceCallBack implements VoiceCallBack {
    final RoomManagerController manager;

    RoomVoiceCallBack(RoomManagerController manager) {
        this.manager = manager;
    }

    @Override
    public void onSpeakingChanged(Map<Long, Integer> map, int totalVolume) {
        // A null or empty map posts nothing.
        if (map == null || map.size() <= 0)
            return;

        Iterator<Long> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Long key = iterator.next();

            // The first report for a uid creates its entry and later reports update that same
            // object, e.g. {42 → 3} sets uid 42's status to 3 and posts one task for it.
            if (manager.userSpeakStatus.get(key) == null) {
                manager.userSpeakStatus.put(key, new UserSpeakStatus(key, map.get(key)));
            }
            UserSpeakStatus status = manager.userSpeakStatus.get(key);
            status.setStatus(map.get(key));
            YYTaskExecutor.postToMainThread(new SpeakVolumeTask(this, status));
        }

    }

    @Override
    public void onJoinChannelSuccess(String channel, long uid, int elapsed) {
        if (RuntimeContext.sIsDebuggable) {
            MLog.debug("RoomModleController","onJoinChannelSuccess ,channel=%s,uid=%s, elapsed=%s",channel,uid,elapsed);
        }
        // Publishing is enabled through the ktv live service looked up from the controller's
        // service manager.
        IKtvLiveServiceExtend agroaService = ((IKtvLiveServiceExtend) manager.getServiceManager().getService(IKtvLiveServiceExtend.class));
        agroaService.enablePublishAudio(1);
    }

    @Override
    public void onAudioPlayData(String channelName, String playerId, byte[] pcmData, long timestamp) {

    }

    @Override
    public void onAudioPlaySpectrumData(byte[] specData) {

    }


    @Override
    public void onAudioPlayTimestamp(int timestamp) {

    }

    @Override
    public void onAudioPlayTimestamp(Map<Long, Integer> posMap) {

    }


    @Override
    public void onReceiveUserAppMsgData(byte[] data, String uid) {

    }

    @Override
    public void onReceiveAppMsgDataFailedStatus(int status) {

    }

}
