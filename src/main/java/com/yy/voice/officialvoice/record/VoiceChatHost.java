/*
 * Callback contract a voice chat view uses to read the host's current voice info and to report a
 * tap on a message.
 */
package com.yy.voice.officialvoice.record;

import com.yy.hiyo.voice.base.offlinevoice.VoiceChatInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VoiceChatHost {
    @Nullable
    VoiceChatInfo getCurrentInfo();

    void onVoiceChatClick(@NotNull VoiceChatInfo voiceChatInfo);
}
