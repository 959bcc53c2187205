/*
 * Wraps a ThunderPreviewView built from the given Context and exposes it through
 * IThunderPreviewView as a View; the same instance is returned on every call.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk;

import android.content.Context;
import android.view.View;

import com.thunder.livesdk.video.ThunderPreviewView;
import com.yy.hiyo.voice.base.channelvoice.IThunderPreviewView;

public class ThunderPreviewViewImpl implements IThunderPreviewView {

    private ThunderPreviewView previewView;

    public ThunderPreviewViewImpl(Context context) {
        this.previewView = new ThunderPreviewView(context);
    }

    @Override
    public View getView() {
        return previewView;
    }

}
