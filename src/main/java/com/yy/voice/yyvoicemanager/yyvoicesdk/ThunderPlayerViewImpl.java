/*
 * Wraps a ThunderPlayerView built from the given Context and exposes it through IThunderPlayerView
 * as a ViewGroup; the same instance is returned on every call.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk;

import android.content.Context;
import android.view.ViewGroup;

import com.thunder.livesdk.video.ThunderPlayerView;
import com.yy.hiyo.voice.base.channelvoice.IThunderPlayerView;

public class ThunderPlayerViewImpl implements IThunderPlayerView {
    private ThunderPlayerView playerView;

    public ThunderPlayerViewImpl(Context context) {
        this.playerView = new ThunderPlayerView(context);
    }

    @Override
    public ViewGroup getView() {
        return playerView;
    }

}
