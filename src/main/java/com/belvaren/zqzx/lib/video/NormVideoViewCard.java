/*
 * A card-style video view that adds a thin bottom progress bar and drives the start button's
 * selected state and visibility from player callbacks. The bottom bar is shown exactly when the
 * bottom controls are hidden, and it copies the seek bar's value on each progress update. It swaps
 * layouts between fullscreen and inline. It also turns off the automatic fullscreen entry that its
 * parent performs once playback is prepared, and it creates new instances with fullscreen support.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoView;

public class NormVideoViewCard extends PaperVideoViewCard {

    public ProgressBar progressBar;

    public NormVideoViewCard(@NonNull Context context) {
        super(context);
    }

    public NormVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NormVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean supportFullscreen) {
        super(context, attrs, defStyleAttr, supportFullscreen);
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        // Relies on initView having run, because progressBar is only assigned there.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void setFullscreenShrinkButton(PPVideoView provider)
    {
        // empty
    }

    @Override
    public void autoStartPlayback() {
    }

    @Override
    public PPVideoView newViewInstance() {
        // The new instance is built with supportFullscreen set to true.
        return new NormVideoViewCard(context, null, 0, true);
    }

    @Override
    public void updateProgress(long time, long duration) {
        super.updateProgress(time, duration);
        progressBar.setProgress(seekBar.getProgress());
    }

    @Override
    public int getLayout() {
        return isFullscreen() ? R.layout.view_norm_video_card_fullscreen : R.layout.view_norm_video_card;
    }

    @Override
    public void initView() {
        super.initView();
        progressBar = findViewById(R.id.bottom_progress_bar);
        // Max 10000 is the range against which the copied seek bar progress is read.
        progressBar.setMax(10000);
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
        // When buffering ends, the start button is shown only while the bottom controls are
        // visible.
        if (isBottomVisible()) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        startButton.setSelected(false);
    }

    @Override
    public void onNormal() {
        super.onNormal();
        startButton.setSelected(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        startButton.setSelected(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A selected button marks playing; onComplete, onNormal and onPause clear it.
        startButton.setSelected(true);
        if (!isBuffering()) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setBottomVisibility(boolean visible) {
        super.setBottomVisibility(visible);
        // Timers restart whenever visibility changes during playback.
        if (isStart()) {
            startTimers();
        }

        maskView.setVisibility(GONE);
        progressBar.setVisibility(visible ? GONE : VISIBLE);
        if (isStart()) {
            // During playback the button is also hidden while buffering; otherwise it follows
            // visible alone.
            startButton.setVisibility(visible && !isBuffering() ? VISIBLE : GONE);
        } else {
            startButton.setVisibility(visible ? VISIBLE : GONE);
        }

        // The bottom mask appears only in fullscreen with the controls visible.
        bottomMask.setVisibility(isFullscreen() && visible ? VISIBLE : GONE);
    }
}
