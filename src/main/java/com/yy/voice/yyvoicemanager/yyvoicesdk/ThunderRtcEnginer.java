/*
 * Adapts an IVoiceEngine's audio file players to IEngineAudioPlayer. createAudioFilePlayer casts
 * the engine's player to ThunderAudioFilePlayer and wraps it. destroyAudioFilePlayer unwraps that
 * wrapper and hands the inner player back to the engine, so a player must be destroyed through the
 * wrapper created for it.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk;

import com.thunder.livesdk.ThunderAudioFilePlayer;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.voice.base.channelvoice.IEngineAudioPlayer;
import com.yy.hiyo.voice.base.channelvoice.IRtcEnginer;
import com.yy.hiyo.voice.base.channelvoice.IVoiceEngine;

public class ThunderRtcEnginer implements IRtcEnginer {
    private IVoiceEngine voiceEngine;

    public ThunderRtcEnginer(IVoiceEngine voiceEngine) {
        this.voiceEngine = voiceEngine;
    }

    @Override
    public void destroyAudioFilePlayer(IEngineAudioPlayer engineAudioPlayer) {
        // Objects not created by createAudioFilePlayer are ignored, and nothing is destroyed.
        if (engineAudioPlayer instanceof AudioFilePlayerWrapper) {
            voiceEngine.destroyAudioFilePlayer(((AudioFilePlayerWrapper) engineAudioPlayer).getPlayer());
        }
    }

    @Override
    public IEngineAudioPlayer createAudioFilePlayer() {
        // The cast throws ClassCastException if the engine returns another player type.
        return new AudioFilePlayerWrapper((ThunderAudioFilePlayer) voiceEngine.createAudioFilePlayer());
    }

    /**
     * Keeps the Thunder player so destroyAudioFilePlayer can get it back through getPlayer.
     */
    private static class AudioFilePlayerWrapper implements IEngineAudioPlayer {
        private ThunderAudioFilePlayer player;
        AudioFilePlayerWrapper(ThunderAudioFilePlayer player) {
            this.player = player;
        }

        public ThunderAudioFilePlayer getPlayer() {
            return player;
        }

        @Override
        public void setPlayerNotify(NotifyCallback callback) {
            // Only play-end and volume events reach the callback; the playing, pause, resume,
            // stop, error and seek events are dropped.
            player.setPlayerNotify(new ThunderAudioFilePlayer.IThunderAudioFilePlayerCallback() {
                @Override
                public void onAudioFilePlaying() {

                }

                @Override
                public void onAudioFilePause() {

                }

                @Override
                public void onAudioFileResume() {

                }

                @Override
                public void onAudioFileStop() {

                }

                @Override
                public void onAudioFilePlayError(int error) {

                }

                @Override
                public void onAudioFileSeekComplete(int pos) {

                }

                @Override
                public void onAudioFilePlayEnd() {
                    if (callback != null) {
                        callback.onAudioFilePlayEnd();
                    }
                }

                @Override
                public void onAudioFileVolume(long nTimeStamp, long nTotalTime, long nCurrentTime) {
                    if (callback != null) {
                        callback.onAudioFileVolume(nTimeStamp, nTotalTime, nCurrentTime);
                    }
                }
            });
        }

        @Override
        public boolean open(String filePath) {
            player.open(filePath);
            // The result only reports whether StringUtils.isNotEmpty accepts the path, not whether
            // the file opened; open is called even for an empty path.
            return StringUtils.isNotEmpty(filePath);
        }

        @Override
        public void enablePublish(boolean enable) {
            // Unlike the other methods, this one tolerates a null player.
            if (player != null) {
                player.enablePublish(enable);
            }
        }

        @Override
        public void play() {
            player.play();
        }

        @Override
        public void stop() {
            player.stop();
        }
    }
}
