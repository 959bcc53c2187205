/*
 * Keeps the voice rooms the app is in, keyed by session id, along with a stack of slots, one per
 * joinRoom call; the top slot marks the current room. joinRoom creates or reuses a room, pushes a
 * slot and raises its showWindow count. leaveRoom undoes this and drops the room once no slot
 * holds it, moving rooms between states as the top changes. Global network, foreground and team
 * game notifications become calls on every room or on the current room. Mic operations check
 * permission and network, persist a mic_status flag and report how long the mic was open on close,
 * while server requests go to a RoomDataModel that shares roomMap.
 */
package com.yy.voice.roomvoice;

import android.content.Intent;
import android.os.Message;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.R;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.SystemServiceUtils;
import com.yy.base.utils.TimeUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.voice.base.bean.UserSpeakStatus;
import com.yy.hiyo.voice.base.bean.event.VoiceCallBack;
import com.yy.hiyo.voice.base.channelvoice.IKtvLiveServiceExtend;
import com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom;
import com.yy.hiyo.voice.base.roomvoice.BaseVoiceRoom;
import com.yy.hiyo.voice.base.roomvoice.IRoomLifeCycleCallback;
import com.yy.hiyo.voice.base.roomvoice.IRoomManagerService;
import com.yy.hiyo.voice.base.roomvoice.ISingleRoomCallbackNew;
import com.yy.hiyo.voice.base.roomvoice.MultiplayerRoom;
import com.yy.hiyo.voice.base.roomvoice.RoomDataModel;
import com.yy.hiyo.voice.base.roomvoice.RoomDef;
import com.yy.hiyo.voice.base.roomvoice.RoomSlot;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class RoomManagerController extends DefaultController implements IRoomManagerService, ISingleRoomCallbackNew {
    /**
     * Filled by RoomVoiceCallBack and exposed by getSpeaks; a concurrent map lets those writes and
     * reads happen without extra locking.
     */
    final ConcurrentHashMap<Long, UserSpeakStatus> userSpeakStatus = new ConcurrentHashMap<>();
    /**
     * Session id to room; the same map is handed to RoomDataModel, and an entry is removed once
     * its room's showWindow reaches zero.
     */
    private final ConcurrentHashMap<String, AbsVoiceRoom> roomMap;
    private RoomDataModel dataModel;
    /**
     * Slots in join order; the top is the current slot, and leaveRoom may remove a slot from any
     * position.
     */
    private Stack<RoomSlot> slotStack = new Stack<>();
    /**
     * Last seen network state, compared against each change event so rooms are told only about
     * real transitions.
     */
    private boolean networkAvailable;
    /**
     * Time the mic was last opened; zero means there is no open period left to report.
     */
    private long micStartTime = 0L;

    public RoomManagerController(Environment environment) {
        super(environment);
        roomMap = new ConcurrentHashMap<>();
        this.networkAvailable = NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_NETWORK_STATE_CHANGE, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_FOREGROUND_CHANGE, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.NOTIFICATION_DELETED, this);
        NotificationCenter.getGlobalInstance().register(GameNotificationDef.TEAM_GAME_DESTORY, this);
        NotificationCenter.getGlobalInstance().register(GameNotificationDef.TEAM_GAME_START, this);
        dataModel = new RoomDataModel(roomMap);
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification.id == NotificationDef.N_NETWORK_STATE_CHANGE) {
            boolean network = NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext);
            // Rooms get the old and new values before the field is updated, e.g. losing the
            // network calls onNetValidChanged(true, false) on every room.
            if (network != this.networkAvailable) {
                notifyNetChanged(this.networkAvailable, network);
                this.networkAvailable = network;
            }
        } else if (notification.id == NotificationDef.N_FOREGROUND_CHANGE) {
            if (notification.extObj instanceof Boolean) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("RoomModleController", "N_FOREGROUND_CHANGE" + (Boolean) notification.extObj);
                }
                onForegroundChanged((Boolean) notification.extObj);
            }
        } else if (notification.id == GameNotificationDef.TEAM_GAME_START) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("RoomModleController", "TEAM_GAME_START");
            }
            onTeamGameChanged(true);
        } else if (notification.id == GameNotificationDef.TEAM_GAME_DESTORY) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("RoomModleController", "TEAM_GAME_DESTORY");
            }
            onTeamGameChanged(false);
        } else if (notification.id == NotificationDef.NOTIFICATION_DELETED) {
            if (notification.extObj instanceof Intent) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("RoomModleController", "NOTIFICATION_DELETED");
                }
            }
        }

    }

    private void notifyNetChanged(boolean validBefore, boolean validAfter) {
        for (AbsVoiceRoom controller : roomMap.values()) {
            controller.onNetValidChanged(validBefore, validAfter);
        }

    }

    /**
     * Only the room of the top slot changes state: foreground moves it to state 1 with scene 0,
     * background to state 3 with scene 4; nothing happens when no slot is open.
     */
    private void onForegroundChanged(boolean state) {
        RoomSlot currSlot = this.currentSlot();
        if (currSlot != null) {
            if (state == true) {
                currSlot.room.changeToState(1, 0);
            } else {
                currSlot.room.changeToState(3, 4);
            }
        }

    }

    /**
     * A team game starting moves the current room to state 3, and one ending moves it back to
     * state 1.
     */
    private void onTeamGameChanged(boolean open) {
        RoomSlot currSlot = this.currentSlot();
        if (currSlot != null) {
            if (open) {
                currSlot.room.changeToState(3, 0);
            } else {
                currSlot.room.changeToState(1, 0);
            }
        }
    }

    /**
     * Returns null for an empty stack instead of letting peek throw EmptyStackException.
     */
    RoomSlot currentSlot() {
        if (slotStack.size() == 0) {
            return (RoomSlot) null;
        } else {
            return (RoomSlot) slotStack.peek();
        }
    }

    /**
     * Synchronized on the same monitor as leaveRoom's block. A known session reuses its room;
     * otherwise scene types 8, 9 and 11 create a MultiplayerRoom and others a BaseVoiceRoom. Each
     * call adds a new slot even for the same room, e.g. joining A twice gives showWindow 2 and two
     * slots. A different previous room goes to state 3, and rejoining the room already on top does
     * not demote it. The joined room always ends in state 1.
     */
    @Override
    public synchronized RoomSlot joinRoom(String sessionId, @RoomDef.RoomScene int sceneType, IRoomLifeCycleCallback callback) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("RoomModleController", "joinRoom sessionId: %s, type: %d", sessionId, sceneType);
        }
        AbsVoiceRoom controller = roomMap.get(sessionId);
        if (controller == null) {
            if (sceneType == 8 ||
                    sceneType == 9 ||
                    sceneType == 11) {
                controller = new MultiplayerRoom(sessionId, this);
            } else {
                controller = new BaseVoiceRoom(sessionId, this);
            }
            roomMap.put(sessionId, controller);
        }

        RoomSlot prevSlot = this.currentSlot();
        RoomSlot newSlot = new RoomSlot(controller, callback);
        controller.roomSlots.add(newSlot);
        this.slotStack.add(newSlot);
        ++newSlot.room.showWindow;
        if (prevSlot != null && prevSlot.room != controller) {
            prevSlot.room.changeToState(3, sceneType);
        }
        controller.changeToState(1, sceneType);
        return newSlot;

    }

    /**
     * Only the block is synchronized, sharing the monitor with joinRoom. A slot is accepted only
     * if its room is still the instance mapped for its session and has an open window; otherwise
     * an error is logged and nothing changes.
     */
    public void leaveRoom(RoomSlot mRoomSlot, @RoomDef.RoomScene int sceneType) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("RoomModleController", "leaveRoom type: %d", sceneType);
        }
        synchronized (this) {
            if (mRoomSlot != null && mRoomSlot.room != null) {
                AbsVoiceRoom controller = this.roomMap.get(mRoomSlot.room.mSessionId);
                if (controller != null && controller == mRoomSlot.room && controller.showWindow > 0) {
                    --controller.showWindow;
                    this.slotStack.remove(mRoomSlot);

                    // The room leaves the map when its last slot goes, but it still gets the state
                    // change below.
                    if (controller.showWindow == 0) {
                        this.roomMap.remove(controller.mSessionId);
                    }

                    // After removal, if the top slot belongs to another room, the leaving room
                    // goes to state 2 and that room to state 1. If no slot is left, only the
                    // leaving room goes to state 2. If the top is another slot of the same room,
                    // nothing changes, e.g. with stack [A1, A2], leaving A2 keeps A as it is.
                    RoomSlot currSlot = this.currentSlot();
                    if (currSlot != null && !currSlot.room.equals(controller)) {
                        mRoomSlot.room.changeToState(2, sceneType);
                        currSlot.room.changeToState(1, sceneType);
                    } else if (currSlot == null || !controller.equals(currSlot.room)) {
                        mRoomSlot.room.changeToState(2, sceneType);
                    }
                    // Clearing the room makes a second leave with the same slot hit the null-room
                    // branch.
                    mRoomSlot.room = null;
                } else {
                    MLog.error("RoomModleController", "Room is already leave", new Object[0]);
                }
            } else {
                MLog.error("RoomModleController", "leaveRoom room null", new Object[0]);
            }
        }
    }

    /**
     * The request methods forward to the data model and do nothing if it is null.
     */
    public void joinRoomReq(AbsVoiceRoom room, boolean relive) {
        if (dataModel != null) {
            dataModel.joinRoomReq(room, relive);
        }
    }

    public void leaveRoomReq(AbsVoiceRoom room) {
        if (dataModel != null) {
            dataModel.leaveRoomReq(room);
        }
    }

    public void micOperateReq(AbsVoiceRoom room, boolean enable) {
        if (dataModel != null) {
            dataModel.micOperateReq(room, enable);
        }

    }

    public void roomHeartbeatReq(AbsVoiceRoom room) {
        if (dataModel != null) {
            dataModel.roomHeartbeatReq(room);
        }

    }

    /**
     * Returns 1 when opening without record-audio permission, 5 when opening without network, and
     * 0 otherwise; those two failure paths skip the timing and saveStatus steps.
     */
    public synchronized int micOperate(String sessionId, final boolean open, final boolean saveStatus, IKtvLiveServiceExtend.VoiceType voiceType) {
        currentSlot();
        if (open) {
            if (!PermissionHelper.hasRecordAudioPermission(this.mContext)) {
                TopToastUtils.showToast(ResourceUtils.getString(R.string.permission_record_audio_access_instructions),
                        0, ResourceUtils.getColor(com.yy.appbase.R.color.warn_toast_bg), false);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("RoomModleController", "no promsion for mic");
                }
                // The denied case stores mic_status as false whatever saveStatus says.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SettingFlags.setBoolean("mic_status", false);
                    }
                });
                return 1;
            }
            if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.network_error),
                        0);
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("RoomModleController", "net wrok disable");
                }
                return 5;
            }
            // With notification permission, the mic notification is requested through a
            // MIC_NOTIFYCATION_SHOW message carrying the session id.
            if (PermissionHelper.checkNotificationPermission(this.mContext)) {
                Message msg = Message.obtain();
                msg.what = BaseMsgDef.MIC_NOTIFYCATION_SHOW;
                msg.obj = sessionId;
                this.sendMessage(msg);
            } else if (MLog.isLogLevelBlowInfo()) {
                MLog.info("RoomModleController", "no notify permission");
            }
            this.micStartTime = System.currentTimeMillis();
        } else {
            if (PermissionHelper.checkNotificationPermission(this.mContext)) {
                SystemServiceUtils.getNotificationManager(this.mContext).cancel(10000);
            } else if (MLog.isLogLevelBlowInfo()) {
                MLog.info("RoomModleController", "no notify permission");
            }

            // Open time is reported in whole seconds, e.g. 95400 ms gives 95. micStartTime is
            // reset only when a current window exists, so a close without a window leaves the
            // start time for a later close to report.
            if (this.getCurrentWindow() != null) {
                int type = this.getCurrentWindow().getWindowType();
                if (this.micStartTime > 0L) {
                    reportMicFailed(sessionId, type, (int) ((System.currentTimeMillis() - micStartTime) / 1000), voiceType);
                }
                micStartTime = 0L;
            }
            // A given voice type also makes the ktv live service leave the session's channel.
            if (voiceType != null) {
                IKtvLiveServiceExtend agroaService = ((IKtvLiveServiceExtend) this.getServiceManager().getService(IKtvLiveServiceExtend.class));
                agroaService.exitChannel(sessionId);
            }

        }

        // The flag is written later on the main thread, so a getMicStatus right after this call
        // may still return the old value.
        if (saveStatus) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    SettingFlags.setBoolean("mic_status", open);
                }
            });
        }
        return 0;

    }

    /**
     * The session id is only logged; one global flag is returned, true when never set.
     */
    public boolean getMicStatus(String sessionId) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("RoomModleController", "getMicStatus sessionId=%s,mic_status=%s", sessionId, SettingFlags.getBoolean("mic_status", true));
        }
        return SettingFlags.getBoolean("mic_status", true);
    }

    public ConcurrentHashMap<Long, UserSpeakStatus> getSpeaks() {
        return this.userSpeakStatus;
    }

    /**
     * Runs once per day: when the stored init time is before today's start, mic_status is set back
     * to true and the time is stamped, so later calls that day change nothing.
     */
    public synchronized void initMicStatus() {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info("RoomModleController", "initMicStatus inittime = %s", SettingFlags.getLongValue("mic_status_init_time"));
        }
        if (SettingFlags.getLongValue("mic_status_init_time") < TimeUtils.getStartTimeOfDay()) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("RoomModleController", "initMicStatus getStartTimeOfDay = %s", TimeUtils.getStartTimeOfDay());
            }
            SettingFlags.setLongValue("mic_status_init_time", System.currentTimeMillis());
            SettingFlags.setBoolean("mic_status", true);
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(mContext);
    }

    /**
     * Without network only a toast is shown; otherwise the service joins the voice type's session
     * as the current user, reporting events to voiceCallBack.
     */
    @Override
    public void selectVoiceType(IKtvLiveServiceExtend.VoiceType voiceType) {
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.network_error),
                    0);
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("RoomModleController", "net wrok disable");
            }
            return;
        }
        IKtvLiveServiceExtend agroaService = ((IKtvLiveServiceExtend) this.getServiceManager().getService(IKtvLiveServiceExtend.class));
        agroaService.joinNonMultiRoom(voiceType.mSessionId, AccountUtil.getUid(), voiceType, voiceCallBack);
    }

    /**
     * One callback per controller, created along with the other field initializers before the
     * constructor body runs.
     */
    private VoiceCallBack voiceCallBack = new RoomVoiceCallBack(this);

    /**
     * Builds one perf event with the session id, window type and open seconds in fixed fields. It
     * also adds a voice type label: YYVOICE picks one value, and any other type, including null,
     * picks the other.
     */
    public static void reportMicFailed(String sessionId, int windowType, int duration, IKtvLiveServiceExtend.VoiceType voiceType) {
        StatisContent statisContent = new StatisContent();
        statisContent.put("act", "hagoperf");
        statisContent.put("perftype", "mic_failed");
        statisContent.put("sfield", sessionId);
        statisContent.put("ifield", windowType);
        statisContent.put("ifieldtwo", duration);
        if (voiceType == IKtvLiveServiceExtend.VoiceType.YYVOICE) {
            statisContent.put("sfieldtwo", "yyvoic");
        } else {
            statisContent.put("sfieldtwo", "agora");
        }
        HiidoStatis.reportContent(statisContent);
    }

}
