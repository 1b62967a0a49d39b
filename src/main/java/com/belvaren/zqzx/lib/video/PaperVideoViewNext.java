/*
 * Video player with a "next" panel and countdown, extended with a title, an optional share button
 * and a thin bottom progress bar. Its layout depends on whether the instance is fullscreen.
 * newViewInstance builds the fullscreen copy, and transferStateTo carries the share listener and
 * the title over to it. enterFullscreen instead opens the portrait fullscreen player, unless
 * fullscreen is disabled. The bottom mask only shows in fullscreen and is kept in step across the
 * next panel, countdown, error and bottom-visibility callbacks.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ContentObject;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.bratetia.player.source.PPVideoObject;
import com.bratetia.player.video.PPVideoView;
import com.bratetia.player.video.PPVideoViewNext;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.fullscreen.FullscreenVideoHelper;
import app.throttle.Throttle;
import app.video.VideoViewListener;

public class PaperVideoViewNext extends PPVideoViewNext {
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * findViewById returns null when the inflated layout has no share_button, so every use checks
     * for null.
     */
    @Nullable
    public ImageView shareButton;
    /**
     * Receives taps on this view's share button and moves to the fullscreen copy. shareCallback is
     * passed only to the portrait fullscreen player.
     */
    public OnFullscreenShareListener shareListener;
    public ContentObject contentObject;
    public VideoViewListener shareCallback;
    public PaperVideoViewNext(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewNext(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewNext(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperVideoViewNext(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isFullscreen) {
        super(context, attrs, defStyleAttr, isFullscreen);
    }

    @Override
    public void showNextPanel() {
        super.showNextPanel();
        // The mask behind the next panel shows only in fullscreen.
        bottomMask.setVisibility(isFullscreen() ? View.VISIBLE : GONE);
    }

    @Override
    public void showNextCountdown() {
        super.showNextCountdown();
        bottomMask.setVisibility(isFullscreen() ? View.VISIBLE : GONE);
    }

    public void bindViews(View view) {
        shareButton = view.findViewById(R.id.share_button);
        progressBar = view.findViewById(R.id.bottom_progress);
        titleView = view.findViewById(R.id.next_title);
        if (shareButton != null) {
            // Each tap runs onShareClick and then reports the click to the tracking helper.
            shareButton.setOnClickListener(view1 -> {
                PaperVideoViewNext.this.onShareClick(view1);
                CdpAutoTrackHelper.trackViewOnClick(view1);
            });
        }
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        progressBar.setVisibility(GONE);
        // Goes through setShareVisibility so a missing share button is skipped.
        setShareVisibility(false);
    }

    public void onShareClick(View view) {
        // Throttle drops rapid repeat taps, and nothing happens until a fullscreen share listener
        // is set.
        if (!Throttle.isThrottled(view) && shareListener != null) {
            shareListener.onShare(this);
        }
    }

    public void setUpWithTitle(PPVideoObject ppVideoObject, String title) {
        // The title is set before setUp.
        titleView.setText(title);
        super.setUp(ppVideoObject);
    }

    @Override
    public void updateProgress(long time, long duration) {
        super.updateProgress(time, duration);
        // Mirrors the seek bar after the superclass update. The thin bar's maximum is set to 10000
        // in initView.
        progressBar.setProgress(seekBar.getProgress());
    }

    @Override
    public int getLayout() {
        if (isFullscreen()) {
            return R.layout.layout_video_next_fullscreen;
        } else {
            return R.layout.layout_video_next;
        }
    }

    @Override
    public PaperVideoViewNext getPendingPlayer() {
        return (PaperVideoViewNext) super.getPendingPlayer();
    }

    @Override
    public PPVideoView enterFullscreen() {
        // With fullscreen disabled the superclass path is used. Otherwise the portrait player is
        // built from contentObject and shareCallback, so setContentObject and setShareCallback
        // should be called before entering fullscreen.
        if (isFullscreenDisabled()) {
            return super.enterFullscreen();
        }
        return FullscreenVideoHelper.createPortraitFullscreen(this, contentObject, shareCallback);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews(this);
        progressBar.setMax(10000);
    }

    @Override
    public PPVideoView newViewInstance() {
        // Passing true makes the copy fullscreen, so getLayout picks the fullscreen layout for it.
        return new PaperVideoViewNext(context, null, 0, true);
    }

    @Override
    public void transferStateTo(PPVideoView targetView) {
        super.transferStateTo(targetView);
        // Extra state is copied only to this class. The target's titleView must already be bound,
        // which its initView does.
        if (!(targetView instanceof PaperVideoViewNext)) {
            return;
        }
        PaperVideoViewNext targetVideoView = (PaperVideoViewNext) targetView;
        targetVideoView.shareListener = shareListener;
        targetVideoView.titleView.setText(titleView.getText());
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
        // In fullscreen an error forces the mask visible; otherwise the mask keeps its visibility.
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
        progressBar.setVisibility(visible ? GONE : VISIBLE);
        if (isStart()) {
            if (visible && !isBuffering()) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(GONE);
            }
        } else {
            startButton.setVisibility(visible ? VISIBLE : GONE);
        }
        bottomMask.setVisibility(isFullscreen() && visible ? VISIBLE : GONE);
        titleView.setVisibility(bottomMask.getVisibility());
        setShareVisibility(visible);
    }

    public void setContentObject(ContentObject contentObject) {
        this.contentObject = contentObject;
    }

    // The share button is always hidden in fullscreen, whatever the requested visibility.
    private void setShareVisibility(boolean visible) {
        if (shareButton != null && isFullscreen()) {
            shareButton.setVisibility(GONE);
        } else if (shareButton != null) {
            shareButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setFullscreenShrinkButton(PPVideoView targetView) {
    }

    public void setFullscreenShareListener(OnFullscreenShareListener fullscreenShareListener) {
        shareListener = fullscreenShareListener;
    }

    /** The network the video is started on: on mobile data the player shows its 4G tip first. */
    public void setNetworkState(NetUtils.NetType networkState) {
        // Any other network type, including none, turns the tip off.
        setShowFourGTip(networkState == NetUtils.NetType.MOBILE);
    }

    public void setShareCallback(VideoViewListener mShareCallback) {
        this.shareCallback = mShareCallback;
    }

    @Override
    public void hideNextPanel() {
        super.hideNextPanel();
        bottomMask.setVisibility(View.GONE);
    }

    @Override
    public void hideNextCountdown() {
        super.hideNextCountdown();
        bottomMask.setVisibility(View.GONE);
    }

    /**
     * Callback for share taps, handed the player view that was tapped.
     */
    public interface OnFullscreenShareListener {
        void onShare(PPVideoView videoView);
    }
}
