/*
 * An advertisement video view built on the card player. It sizes itself from an aspect ratio read
 * from XML attributes, and on most state changes shows or hides a mask according to adVisible.
 * Taps on the thumbnail go to an AdClickListener, and each mute change goes to those play
 * observers that implement MuteListener. After every attach, playback may auto-resume once, the
 * first time the card becomes fully visible, and only with a URL and Wi-Fi. A transient loss of
 * audio focus mutes the ad instead of pausing it.
 */
package com.bratetia.player.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.player.IPlayerView;
import com.bratetia.player.R;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import player.PlayerObserver;
import sk.VideoUtils;

public class PPVideoViewAd extends PPVideoViewCard {

    public interface AdClickListener {
        void onAdClick();
    }

    public interface MuteListener<T extends IPlayerView> extends PlayerObserver<T> {
        void onMuteChanged(boolean isMute);
    }


    /**
     * Set by setUpAd, and read by updateAdVisibility each time a state callback reapplies the
     * mask.
     */
    public boolean adVisible;
    /**
     * Height divided by width, used by onMeasure. It falls back to 0.5625 when the attribute is
     * absent, so a width of 1080 gives a height of 607.
     */
    public final float aspectRatio;
    public boolean looping = false;
    /**
     * Set on each attach and cleared by the first onFullyVisible that follows, so the auto-resume
     * runs once per attach.
     */
    public boolean resumeOnAttach;
    public AdClickListener adListener;
    public boolean restartOnComplete = false;

    public PPVideoViewAd(@NonNull Context context) {
        this(context, null);
    }

    public PPVideoViewAd(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPVideoViewAd(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled right after reading the one float, because the constructor
        // needs no other attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.k);
        aspectRatio = typedArray.getFloat(R.styleable.l, 0.5625F);
        typedArray.recycle();
    }


    public void notifyMuteListeners() {
        // Only play observers that also implement MuteListener receive the current isMute value.
        // Others are skipped.
        for (PlayerObserver listener : playListeners) {
            if (listener instanceof MuteListener) {
                MuteListener muteListener = (MuteListener) listener;
                muteListener.onMuteChanged(isMute());
            }
        }
    }


    public final void updateAdVisibility() {
        maskView.setVisibility(adVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Mute is applied after setUp and the mask update, and listeners are told last, so they see
     * the final mute state.
     */
    public void setUpAd(String url, boolean adVisible, boolean isMute) {
        super.setUp(url);
        this.adVisible = adVisible;
        updateAdVisibility();
        setMute(isMute);
        notifyMuteListeners();
    }

    public void resumeIfAllowed() {
        // This starts only when the player manager's current view is missing, paused for window
        // focus, or neither started nor prepared. The check looks at whichever view the manager
        // holds, which need not be this one.
        if (isPlaybackBlocked()) {
            startIfReady();
        }
    }

    public void startIfReady() {
        // Both an empty URL and the absence of Wi-Fi stop the start. Otherwise it reuses the
        // stored mute and looping values.
        if (!TextUtils.isEmpty(getUrl()) &&
                VideoUtils.isWifiConnected(context)) {
            start(isMute(), isLooping());
        }
    }

    public void unmuteIfPlaying() {
        // This acts only when this view is the manager's current one. Both the view's flag and the
        // manager's player are updated before listeners are told.
        if (mMediaPlayerManager.isCurrent(this) && isMute()) {
            setMute(false);
            mMediaPlayerManager.setMuted(this, false);
            notifyMuteListeners();
        }
    }

    /**
     * The ad always pauses on focus loss, unlike the card, which checks window focus.
     */
    @Override
    public boolean shouldPauseOnFocusLoss() {
        return true;
    }

    @Override
    public boolean shouldRestoreProgress() {
        return false;
    }

    @Override
    public boolean isToastEnabled() {
        return false;
    }

    @Override
    public boolean enableShow4GTip() {
        return false;
    }

    @Override
    public void startPlayback(boolean isMute, boolean isLooping, int seek) {
        // The mute and looping values are recorded after super starts, so that isLooping and the
        // no-argument start reuse them later.
        super.startPlayback(isMute, isLooping, seek);
        setMute(isMute);
        looping = isLooping;
        notifyMuteListeners();
    }

    @Override
    public int getLayout() {
        return R.layout.e;
    }

    @Override
    public int getMediaType() {
        return 3;
    }

    @Override
    public int getScaleType() {
        return 2;
    }

    @Override
    public void initView() {
        super.initView();
        // A thumbnail tap reaches adListener through handleContainerClick, and only then is
        // recorded for click tracking.
        thumbView.setOnClickListener(v -> {
            handleContainerClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void handleContainerClick() {
        if (adListener != null) {
            adListener.onAdClick();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeOnAttach = true;
    }

    @Override
    public void onAudioFocusLoss(boolean transient1) {
        // A transient loss mutes a playing, unmuted ad and returns without pausing. A permanent
        // loss goes to super with false.
        if (transient1) {
            if (!isMute()) {
                muteIfPlaying();
            }
            return;
        }
        super.onAudioFocusLoss(false);
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        hideOverlays();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        hideOverlays();
        // The thumbnail is shown again and the mask is reapplied, so the ended ad shows its cover.
        thumbView.setVisibility(VISIBLE);
        updateAdVisibility();
        if (restartOnComplete) {
            // With restartOnComplete set, completion runs onStart, which also hides overlays and
            // reapplies the mask.
            onStart();
        }
    }

    @Override
    public void onError() {
        super.onError();
        hideOverlays();
        thumbView.setVisibility(VISIBLE);
        updateAdVisibility();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expectWidth = MeasureSpec.getSize(widthMeasureSpec);
        int expectHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int specWidth = expectWidth;
        int specHeight = expectHeight;
        // With an inexact height, an inexact width becomes the screen width and the height becomes
        // width × aspectRatio. Both specs are then passed on as EXACTLY.
        if (heightSpecMode != MeasureSpec.EXACTLY && widthSpecMode != MeasureSpec.EXACTLY) {
            // Only when both specs are inexact is the width replaced, for example AT_MOST 720
            // becoming a screen width of 1080.
            specWidth = VideoUtils.getScreenWidth(context);
        }
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            // The cast truncates, so a width of 1000 gives 562.5, which becomes 562. An exact
            // height is kept as given.
            specHeight = (int) (specWidth * aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onNormal() {
        super.onNormal();
        hideOverlays();
        thumbView.setVisibility(VISIBLE);
        updateAdVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideOverlays();
        updateAdVisibility();
    }


    @Override
    public void onPrepare() {
        super.onPrepare();
        hideOverlays();
        thumbView.setVisibility(VISIBLE);
        updateAdVisibility();
    }


    @Override
    public void onPrepareEnd() {
        super.onPrepareEnd();
        thumbView.setVisibility(VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        hideOverlays();
        updateAdVisibility();
    }


    /**
     * Left empty so scrolling never moves the ad into or out of the card's tiny view. Because of
     * this, the card's detach-time leave call has no effect here.
     */
    @Override
    public void onEnterVisibleArea() {
    }

    @Override
    public void onLeaveVisibleArea() {
    }

    /**
     * Called by the card's scroll listener when scrolling goes idle with the view fully visible.
     * Only the first call after attach tries to resume.
     */
    @Override
    public void onFullyVisible() {
        super.onFullyVisible();
        if (resumeOnAttach) {
            resumeIfAllowed();
            resumeOnAttach = false;
        }
    }

    @Override
    public void start() {
        start(isMute(), isLooping());
    }

    public void setAdListener(AdClickListener adListener) {
        this.adListener = adListener;
    }

    public void setRestartOnComplete(boolean restartOnComplete) {
        this.restartOnComplete = restartOnComplete;
    }

    public final boolean isPlaybackBlocked() {
        // A null current view counts as blocked, which lets resumeIfAllowed start this ad.
        IPlayerView current = mMediaPlayerManager.getCurrentView();
        return current == null ||
                current.isWindowFocusPause() ||
                (!mMediaPlayerManager.isCurrentStarted(current) &&
                        !mMediaPlayerManager.isCurrentPrepared(current));
    }

    public void muteIfPlaying() {
        // Mirrors unmuteIfPlaying. It mutes only when this view is current and audible, then
        // updates the manager and tells listeners.
        if (mMediaPlayerManager.isCurrent(this) && !isMute()) {
            setMute(true);
            mMediaPlayerManager.setMuted(this, true);
            notifyMuteListeners();
        }
    }
}
