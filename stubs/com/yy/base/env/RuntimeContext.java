// Stand-in for the app's runtime globals (com.yy.base.env, not available): static values the host sets.
package com.yy.base.env;

import android.content.Context;

public class RuntimeContext {
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
    public static boolean sIsHagoApp;
    public static int sPhoneType;
    public static boolean sIsLocalBuild;
    public static boolean sIsPhoneSuperLow;
    public static boolean sChannelOpenVideo;
    public static String sChannelPluginId = "";

    public static boolean isLocalBuild() { return sIsLocalBuild; }

    public static boolean isPhoneSuperLow() { return sIsPhoneSuperLow; }

    public static boolean isChannelOpenVideo() { return sChannelOpenVideo; }

    public static String getChannelPluginId() { return sChannelPluginId; }
}
