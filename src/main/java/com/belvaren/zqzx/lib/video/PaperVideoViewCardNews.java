/*
 * Shows a minimal card video player whose only addition is a thin progress bar. The bar mirrors
 * the seek bar and is visible only while the bottom controls are hidden. It uses the same pair of
 * layouts as the Mep card and the same start-button rules. No card binding or title handling is
 * done here.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoView;

public class PaperVideoViewCardNews extends PaperVideoViewCard {

    public ProgressBar progressBar;

    public PaperVideoViewCardNews(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewCardNews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewCardNews(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperVideoViewCardNews(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isFullscreen) {
        super(context, attrs, defStyleAttr, isFullscreen);
    }

    @Override
    public PPVideoView newViewInstance() {
        // The fourth argument true builds the instance in fullscreen mode, so getLayout returns
        // the fullscreen layout for it.
        return new PaperVideoViewCardNews(context, null, 0, true);
    }

    @Override
    public int getLayout() {
        if (isFullscreen()) {
            return R.layout.Ma;
        } else {
            return R.layout.Ka;
        }
    }

    @Override
    public void initView() {
        super.initView();
        progressBar = findViewById(R.id.zh);
        // updateProgress copies the seek bar's raw progress value, so this max must match the seek
        // bar's scale.
        progressBar.setMax(10000);
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        // The thin bar is hidden together with the base overlays.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void updateProgress(long curPosition, long duration) {
        super.updateProgress(curPosition, duration);
        progressBar.setProgress(seekBar.getProgress());
    }

    @Override
    public void setBottomVisibility(boolean visibility) {
        super.setBottomVisibility(visibility);
        if (isStart()) {
            startTimers();
        }
        maskView.setVisibility(GONE);
        // Example: controls shown gives a GONE bar, and controls hidden gives a VISIBLE bar.
        progressBar.setVisibility(visibility ? GONE : VISIBLE);
        if (isStart()) {
            // While playing, the start button needs visible controls and no buffering in progress;
            // otherwise it follows the controls.
            startButton.setVisibility(visibility && !isBuffering() ? VISIBLE : GONE);
        } else {
            startButton.setVisibility(visibility ? VISIBLE : GONE);
        }
        // The bottom mask appears only in fullscreen with the controls visible.
        bottomMask.setVisibility(isFullscreen() && visibility ? VISIBLE : GONE);
    }

    @Override
    public void setFullscreenShrinkButton(PPVideoView player) {
    }

    @Override
    public void onNormal() {
        super.onNormal();
        startButton.setSelected(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The selected state marks the button as playing; onPause, onComplete and onNormal clear
        // it.
        startButton.setSelected(true);
        if (!isBuffering()) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        startButton.setSelected(false);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        startButton.setSelected(false);
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
        // Brings back a start button hidden during buffering, but only while the controls are
        // visible.
        if (isBottomVisible()) {
            startButton.setVisibility(VISIBLE);
        }
    }

}
