/*
 * Renders one recorded voice message as a tappable bar with three parts: a progress bar whose
 * width grows with the clip length, a play, pause or loading button, and an m:ss timer, styled
 * differently for the user's own messages. bindVoiceInfo attaches a VoiceChatInfo, preferring the
 * host's current info for the same url. It then binds the view to that info through Kvo, so later
 * progress and state changes arrive in updatePlayProgress and updateState. State changes are
 * mapped to icons, a spinner and progress resets. resetTask is the one delayed step: stopPlay
 * posts it, and showLoading and onPlaying cancel it. Clicks go to the host with the bound info.
 */
package com.yy.voice.officialvoice.record;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYConstraintLayout;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ColorUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ScreenUtils;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.voice.base.offlinevoice.IVoiceChatView;
import com.yy.hiyo.voice.base.offlinevoice.VoiceChatInfo;
import com.yy.hiyo.voice.base.offlinevoice.VoicePlayState;
import com.yy.voice.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoiceChatView extends YYConstraintLayout implements IVoiceChatView {
    /**
     * Bar widths are computed once when the class loads; maxWidth uses the screen width at that
     * moment and widthRange is the span updateWidth scales across.
     */
    private static final int minWidth = ResolutionUtils.dip2Px(114f);
    private static final int maxWidth = (int) (ScreenUtils.getInstance().getWidthPixels() * 0.7);
    private static final int widthRange = maxWidth - minWidth;
    private final @NotNull
    VoiceChatHost hostCallback;
    private ProgressBar progressBar;
    private YYImageView operatorButton;
    private YYTextView timerText;
    private YYView dividerLine;
    private boolean isMine;
    private Animation rotateAnimation;
    private VoiceChatInfo chatInfo;
    /**
     * A single shared runnable, so the instance stopPlay posts is the same one showLoading and
     * onPlaying can remove again.
     */
    private final Runnable resetTask = new Runnable() {
        @Override
        public final void run() {
            setPlayProgress(0);
            showPlayIcon();
        }
    };

    public VoiceChatView(@Nullable Context context, boolean isMine, @NotNull VoiceChatHost host) {
        super(context);
        this.isMine = isMine;
        this.hostCallback = host;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_chat_view_holder, this, true);
        applyStyle(isMine);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first bindVoiceInfo have no info to report and are ignored.
                if (chatInfo != null) {
                    hostCallback.onVoiceChatClick(chatInfo);
                }
            }
        });
    }

    /**
     * Looks the child views up again on each call and switches the progress drawable, button icon,
     * timer background and divider colour between the own-message and other-message sets.
     */
    private void applyStyle(boolean isMine) {
        progressBar = findViewById(R.id.progressBar);
        operatorButton = findViewById(R.id.btnOperator);
        timerText = findViewById(R.id.timer);
        dividerLine = findViewById(R.id.line);
        if (isMine) {
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.voice_progress_bg_me));
            operatorButton.setImageResource(R.drawable.voice_play_me);
            timerText.setBackgroundResource(R.drawable.voice_time_bg_me);
            dividerLine.setBackgroundColor(ColorUtils.parseColor("#88FF9621"));
        } else {
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.voice_progress_bg_other));
            operatorButton.setImageResource(R.drawable.voice_play_other);
            timerText.setBackgroundResource(R.drawable.voice_time_bg_other);
            dividerLine.setBackgroundColor(ColorUtils.parseColor("#88888888"));
        }
    }

    @Override
    public void bindVoiceInfo(@NotNull VoiceChatInfo chatInfo) {
        VoiceChatInfo cacheInfo = hostCallback.getCurrentInfo();
        // Only a distinct object with an equal url is swapped; a null host info or a different url
        // keeps the passed info.
        if (cacheInfo != null && cacheInfo != chatInfo && StringUtils.equal(cacheInfo.getUrl(), chatInfo.getUrl())) {
            //prefer the host's current info when it points at the same url
            chatInfo = cacheInfo;
        }
        boolean mine = chatInfo.getMyself();
        // Style is reapplied only when the side changes, since the same view can be bound to infos
        // of either side.
        if (isMine != mine) {
            isMine = mine;
            applyStyle(isMine);
        }
        // Duration is in milliseconds; the timer shows whole minutes and zero-padded seconds, e.g.
        // 75400 ms gives 75 s and "1:15".
        long duration = chatInfo.getDuration() / 1000;
        timerText.setText(StringUtils.format("%d:%02d", duration / 60, duration % 60));
        updateWidth(chatInfo.getDuration());
        //check the kvo association
        if (this.chatInfo != chatInfo) {
            if (this.chatInfo != null) {
                Kvo.autoUnbindingFrom(this.chatInfo, this);
            }
            this.chatInfo = chatInfo;
            Kvo.autoBindingTo(this.chatInfo, this);
        }
    }

    /**
     * Clips of 1 s or less keep minWidth, clips of 60 s or more take maxWidth, and anything
     * between grows linearly; e.g. 30000 ms gives minWidth plus half of widthRange.
     */
    private void updateWidth(float duration) {
        int width = minWidth;
        if (duration >= 60000) {
            width = maxWidth;
        } else if (duration > 1000) {
            width = (int) (minWidth + duration / 60000 * widthRange);
        }
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.width = width;
        progressBar.setLayoutParams(layoutParams);
    }

    @KvoMethodAnnotation(name = "progress", sourceClass = VoiceChatInfo.class, thread = 1)
    public final void updatePlayProgress(KvoEventIntent intent) {
        // Progress and duration are read from the source info and turned into a percentage, e.g.
        // 1500 of 6000 ms gives 25.
        long total = ((VoiceChatInfo) intent.source()).getDuration();
        long cur = ((VoiceChatInfo) intent.source()).getProgress();
        MLog.debug("VoiceChatView", "updatePlayProgress total: %d, cur: %d", total, cur);
        setPlayProgress((int) (cur * 100f / total));
    }

    @KvoMethodAnnotation(name = "state", sourceClass = VoiceChatInfo.class, thread = 1)
    public final void updateState(KvoEventIntent intent) {
        VoicePlayState state = (VoicePlayState) intent.newValue();
        MLog.debug("VoiceChatView", "updateState state: %s", state);
        applyState(state);
    }

    /**
     * COMPLETE fills the bar to 100 before stopPlay schedules the reset; any state not listed only
     * stops playback.
     */
    private void applyState(VoicePlayState state) {
        if (state == VoicePlayState.LOADING) {
            showLoading();
        } else if (state == VoicePlayState.PLAYING) {
            onPlaying();
        } else if (state == VoicePlayState.PAUSE) {
            showPlayIcon();
        } else if (state == VoicePlayState.COMPLETE) {
            setPlayProgress(100);
            stopPlay();
        } else if (state == VoicePlayState.NONE) {
            showPlayIcon();
        } else {
            stopPlay();
        }
    }

    private void setPlayProgress(int progress) {
        // Animated setProgress exists from API 24; a zero value is set without animation so a
        // reset jumps straight back.
        if (progress > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }

    /**
     * The reset to zero and the play icon are delayed 200 ms so a just-set 100% stays visible
     * briefly; loading or playing again within that time cancels it. The spinner stops at once.
     */
    public final void stopPlay() {
        MLog.debug("VoiceChatView", "stopPlay");
        YYTaskExecutor.postToMainThread(resetTask, 200);
        operatorButton.clearAnimation();
    }

    private void showPlayIcon() {
        if (isMine) {
            operatorButton.setImageResource(R.drawable.voice_play_me);
        } else {
            operatorButton.setImageResource(R.drawable.voice_play_other);
        }
    }

    /**
     * Cancels a pending reset so a replay started within 200 ms is not wiped back to zero, stops
     * the spinner and shows the pause icon.
     */
    public final void onPlaying() {
        YYTaskExecutor.removeRunnableFromMainThread(resetTask);
        operatorButton.clearAnimation();
        showPauseIcon();
    }

    private void showPauseIcon() {
        if (isMine) {
            operatorButton.setImageResource(R.drawable.voice_pause_me);
        } else {
            operatorButton.setImageResource(R.drawable.voice_pause_other);
        }
    }

    private void showLoading() {
        YYTaskExecutor.removeRunnableFromMainThread(resetTask);
        // The rotate animation is loaded once and reused; the linear interpolator keeps the spin
        // at a constant speed.
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        operatorButton.setImageResource(R.drawable.voice_loading);
        operatorButton.startAnimation(rotateAnimation);
    }
}
