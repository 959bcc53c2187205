/*
 * Implements IMediaInfoService for the Thunder SDK: isThunderPlayerView checks the view's class,
 * and the other methods return fixed integer codes that depend on no state.
 */
package com.yy.voice.yyvoicemanager;

import android.view.View;

import com.thunder.livesdk.video.ThunderPlayerView;
import com.yy.hiyo.voice.base.channelvoice.IMediaInfoService;

public class ThunderMediaInfoService implements IMediaInfoService {

    @Override
    public boolean isThunderPlayerView(View view) {
        return view instanceof ThunderPlayerView;
    }

    @Override
    public int getThunderRoomconfigLiveType() {
        return 0;
    }

    @Override
    public int getThunderRoomconfigMultiAudioRoomType() {
        return 4;
    }

    @Override
    public int getThunderAudioSaverOnlyCaptureType() {
        return 0;
    }

    @Override
    public int getThunderAudioSaverFileOverrideType() {
        return 1;
    }
}
