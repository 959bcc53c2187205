/*
 * Main-thread task that broadcasts one user's speak status as a global speak-volume notification.
 */
package com.yy.voice.roomvoice;

import com.yy.appbase.notify.NotificationIdDef;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.voice.base.bean.UserSpeakStatus;

class SpeakVolumeTask extends YYTaskExecutor.RunnableEx {
    final RoomVoiceCallBack owner;
    final UserSpeakStatus status;

    SpeakVolumeTask(RoomVoiceCallBack owner, UserSpeakStatus status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        Notification notification = Notification.obtain(NotificationIdDef.SPEAK_VOLUME_INDICATION);
        // The live map entry is attached, so listeners see its value at run time, which may be
        // newer than when the task was posted.
        notification.extObj = status;
        NotificationCenter.getGlobalInstance().notify(notification);
    }
}
