/*
 * Live-stream player that adds a thin bottom progress bar and live-specific expand and shrink
 * icons to PPVideoViewLive. initView finds the bar and sets its maximum, and updateProgress
 * mirrors the seek bar into it. The state callbacks keep the start button selected only while
 * playing. setBottomVisibility alternates between the thin bar and the full controls. setUp turns
 * a LiveBody into the player's live URL setup.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.LiveBody;
import com.bratetia.player.video.PPVideoView;
import com.bratetia.player.video.PPVideoViewLive;


public class PaperVideoViewLive extends PPVideoViewLive {
    public ProgressBar progressBar;

    public PaperVideoViewLive(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewLive(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewLive(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        progressBar.setVisibility(View.GONE);
    }

    public void bindViews(View view) {
        progressBar = view.findViewById(R.id.bottom_progress);
    }

    @Override
    public void updateProgress(long time, long duration) {
        super.updateProgress(time, duration);
        // Copies the seek bar's raw progress onto the bar, whose maximum initView sets to 10000.
        progressBar.setProgress(seekBar.getProgress());
    }

    @Override
    public int getLayout() {
        return R.layout.layout_video_live;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews(this);
        progressBar.setMax(10000);
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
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
    public void onError() {
        super.onError();
        // In fullscreen an error always shows the bottom mask. Otherwise the mask keeps its
        // current visibility.
        bottomMask.setVisibility(isFullscreen() ? VISIBLE : bottomMask.getVisibility());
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
        startButton.setSelected(true);
        // A start that happens while still buffering leaves the button alone. onBufferEnd shows it
        // once buffering ends and the controls are visible.
        if (!isBuffering()) {
            startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBottomVisibility(boolean visible) {
        super.setBottomVisibility(visible);
        if (isStart()) {
            startTimers();
        }
        // The thin bar is shown exactly when the full controls are hidden.
        progressBar.setVisibility(visible ? GONE : VISIBLE);
        // While playing, the start button shows only with the controls visible and no buffering.
        // When not playing it simply follows the controls.
        if (isStart()) {
            if (visible && !isBuffering()) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(GONE);
            }
        } else {
            startButton.setVisibility(visible ? VISIBLE : GONE);
        }
        // The bottom mask appears only when the view is fullscreen and the controls are visible.
        bottomMask.setVisibility(isFullscreen() && visible ? VISIBLE : GONE);
    }

    @Override
    public void setFullscreenShrinkButton(PPVideoView targetView) {
        fullscreenButton.setImageResource(R.drawable.ic_live_shrink);
    }

    @Override
    public void setNormalExpandButton(PPVideoView targetView) {
        fullscreenButton.setImageResource(R.drawable.ic_live_expand);
    }

    public void setUp(@NonNull LiveBody liveObject) {
        // Live type 1 maps to 0 and any other type maps to 1 for the second argument, and true is
        // always passed as the third.
        setUpLiveUrl(liveObject.getLiveUrl(), liveObject.getLiveType() == 1 ? 0 : 1, true);
    }
}
