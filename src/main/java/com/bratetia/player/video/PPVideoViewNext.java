/*
 * Extends the base video view with an end-of-video flow: on completion with a next video it shows
 * a panel with an animated pending indicator, and otherwise leaves fullscreen unless a course
 * video exists. The indicator's selected state marks a pending run; startPending and stopPending
 * flip it, start or stop its animation and inform the NextPendingListener, and mobile-only data,
 * lost window focus or user choices cancel it. Panel and countdown share the overlay and mask, so
 * callers hide one before showing the other. When fullscreen uses another instance,
 * transferStateTo carries titles, flags, listener and countdown state over, and a weak reference
 * lets getPendingPlayer reach it.
 */
package com.bratetia.player.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.player.R;
import com.bratetia.player.source.PPVideoObject;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.lang.ref.WeakReference;

import sk.VideoUtils;

import visibility.VisibilityUtils;

public class PPVideoViewNext extends PPVideoView {

    public ViewGroup nextPanel;
    public TextView nextTitleView;
    public View nextCountdownView;
    public View nextOverlay;
    public TextView videoSizeView;
    public View pendingIndicator;
    public View landscapeControl;

    /**
     * Read by onComplete: a next video brings up the panel, and with neither flag set the view
     * leaves fullscreen.
     */
    public boolean hasNextVideo;
    public boolean hasCourseVideo;
    public NextPendingListener nextPendingListener;
    /**
     * Weak, so a discarded fullscreen player can be collected; getPendingPlayer then falls back to
     * this view.
     */
    public WeakReference<PPVideoViewNext> fullscreenPlayerRef;

    public PPVideoViewNext(@NonNull Context context) {
        this(context, null);
    }

    public PPVideoViewNext(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPVideoViewNext(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    public PPVideoViewNext(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, boolean newInstance) {
        super(context, attrs, defStyleAttr, newInstance);
    }

    private void setFullscreenPlayerReference(PPVideoViewNext fullscreen) {
        this.fullscreenPlayerRef = new WeakReference<>(fullscreen);
    }

    public void showNextPanel() {
        nextPanel.setVisibility(VISIBLE);
        nextOverlay.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    public void showNextCountdown() {
        nextCountdownView.setVisibility(VISIBLE);
        nextOverlay.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    /**
     * Also hides the overlay and mask shared with the countdown, which is why callers hide first
     * and show second.
     */
    public void hideNextPanel() {
        nextPanel.setVisibility(GONE);
        nextOverlay.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }

    public void hideNextCountdown() {
        nextCountdownView.setVisibility(GONE);
        nextOverlay.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        hideNextPanel();
        hideNextCountdown();
    }

    /**
     * onComplete decides on leaving fullscreen itself from the next and course flags.
     */
    @Override
    public boolean shouldExitFullscreenOnComplete() {
        return false;
    }

    @Override
    public int getLayout() {
        return isFullscreen() ? R.layout.layout_video_next_fullscreen : R.layout.layout_video_next;
    }

    public PPVideoViewNext getPendingPlayer() {
        // Returns the fullscreen player while it is referenced and alive, otherwise this view.
        if (fullscreenPlayerRef != null && fullscreenPlayerRef.get() != null) {
            return fullscreenPlayerRef.get();
        } else {
            return this;
        }
    }

    @Override
    public PPVideoView enterFullscreen() {
        // Keeps a weak handle to whatever view the superclass returns for fullscreen.
        final PPVideoViewNext result = (PPVideoViewNext) super.enterFullscreen();
        setFullscreenPlayerReference(result);
        return result;
    }

    public boolean isCountdownVisible() {
        return nextCountdownView.getVisibility() == VISIBLE;
    }

    @Override
    public void initView() {
        super.initView();
        nextOverlay = findViewById(R.id.next_overlay);
        nextPanel = findViewById(R.id.next_panel);
        nextTitleView = findViewById(R.id.next_title);
        nextCountdownView = findViewById(R.id.next_countdown);
        videoSizeView = findViewById(R.id.video_size);
        landscapeControl = findViewById(R.id.landscape_control);
        pendingIndicator = findViewById(R.id.pending_indicator);
        findViewById(R.id.next_cancel).setOnClickListener(this);
        findViewById(R.id.next_play).setOnClickListener(this);
        findViewById(R.id.next_course).setOnClickListener(this);
        nextCountdownView.setOnClickListener(this);
    }

    @Override
    public void transferStateTo(PPVideoView newInstance) {
        if (newInstance instanceof PPVideoViewNext) {
            final PPVideoViewNext next = (PPVideoViewNext) newInstance;
            next.setNextVideoTitle(String.valueOf(nextTitleView.getText()));
            next.setVideoSize(String.valueOf(videoSizeView.getText()));
            next.setHasNextVideo(hasNextVideo);
            next.setHasCourseVideo(hasCourseVideo);
            next.setNextPendingListener(nextPendingListener);

            final boolean isInCountdown = nextCountdownView.getVisibility() == VISIBLE;
            final Bitmap bitmap = getBitmap();
            super.transferStateTo(newInstance);
            if (isFullscreen()) {
                if (isInCountdown) {
                    next.cancelPending();
                    next.hideNextPanel();
                    next.showNextCountdown();
                }
                if (newInstance.isCompleted() || newInstance.isNormal()) {
                    VisibilityUtils.saveBitmap(newInstance, bitmap);
                }
            }
        } else {
            super.transferStateTo(newInstance);
        }
    }

    public void updatePendingState() {
        // Auto-advance starts only with window focus and a connection that is not mobile data
        // alone; otherwise any pending run is cancelled.
        if (VideoUtils.isMobileDataOnly(context) || !hasWindowFocus()) {
            cancelPending();
        } else {
            startPending();
        }
    }

    public void cancelPending() {
        stopPending(false);
    }

    /**
     * The indicator's selection is the pending flag, so this acts only on a running pending and a
     * repeat call does nothing. Requires the background's current drawable to be an
     * AnimationDrawable; the listener gets false from cancelPending and true from the cancel
     * button.
     */
    public final void stopPending(boolean fromKeyguard) {
        if (pendingIndicator.isSelected()) {
            ((AnimationDrawable) pendingIndicator.getBackground().getCurrent()).stop();
            pendingIndicator.setSelected(false);
            if (nextPendingListener != null) {
                nextPendingListener.onPendingStop(this, fromKeyguard);
            }
        }
    }

    /**
     * On mobile data alone the indicator hides, the landscape control shows and pending is
     * cancelled; otherwise the visibilities reverse and nothing is started.
     */
    public void refreshForOrientation() {
        final boolean isMobileOnly = VideoUtils.isMobileDataOnly(context);
        pendingIndicator.setVisibility(isMobileOnly ? GONE : VISIBLE);
        landscapeControl.setVisibility(isMobileOnly ? VISIBLE : GONE);
        if (isMobileOnly) {
            cancelPending();
        }
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
        // After buffering the start button returns only while paused; onBuffering hides it.
        if (isPause()) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        startButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The play button and the countdown view both lead to the next video.
        if (v.getId() == R.id.next_cancel) {
            onCancelClicked(v);
        } else if (v.getId() == R.id.next_play || v.getId() == R.id.next_countdown) {
            onNextClicked(v);
        } else if (v.getId() == R.id.next_course) {
            onCourseClicked(v);
        }
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (hasNextVideo) {
            hideOverlays();
            showNextPanel();
            refreshForOrientation();
            updatePendingState();
        } else if (!hasCourseVideo) {
            exitFullscreen();
        }
        if (!isFullscreen()) {
            VisibilityUtils.saveBitmap(this, getBitmap());
            mMediaPlayerManager.release(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            // lost window focus, cancel pending
            cancelPending();
        }
    }

    /**
     * Panel hidden before the countdown is shown since both share overlay and mask; stopPending
     * gets true so the listener can tell this apart.
     */
    public void onCancelClicked(View v) {
        hideNextPanel();
        showNextCountdown();
        stopPending(true);
    }

    public void onCourseClicked(View v) {
        // Captured before cancelPending clears the selection that isNextPanelShowing checks, then
        // passed as the listener's second argument.
        final boolean wasPending = isNextPanelShowing();
        notifyPendingCancel(wasPending);
        cancelPending();
    }

    /**
     * Same steps as onNextClicked, callable without a view.
     */
    public void playNextVideo() {
        hideNextPanel();
        hideNextCountdown();
        cancelPending();
        start();
    }

    public void onNextClicked(View v) {
        hideNextPanel();
        hideNextCountdown();
        cancelPending();
        start();
    }

    public void setHasCourseVideo(boolean hasCourseVideo) {
        this.hasCourseVideo = hasCourseVideo;
    }

    public void setHasNextVideo(boolean hasNextVideo) {
        this.hasNextVideo = hasNextVideo;
    }

    public void setNextPendingListener(NextPendingListener nextPendingListener) {
        this.nextPendingListener = nextPendingListener;
    }

    public void setNextVideoTitle(String title) {
        nextTitleView.setText(title);
    }

    /**
     * Also copies the object's video size text into the size view.
     */
    @Override
    public void setUp(PPVideoObject object) {
        super.setUp(object);
        setVideoSize(object.getVideoSize());
    }

    public void setVideoSize(String videoSize) {
        this.videoSizeView.setText(videoSize);
    }

    public void startWithProgress(long progress) {
        // Only a positive progress becomes the resume point; 0 or less starts normally.
        if (progress > 0L) {
            setContinueProgress(progress);
        }
        clickStart();
    }

    /**
     * True only while panel and indicator are both visible and the indicator is selected, that is
     * while a pending run is active on the panel.
     */
    public final boolean isNextPanelShowing() {
        return nextPanel.getVisibility() == VISIBLE
                && pendingIndicator.getVisibility() == VISIBLE
                && pendingIndicator.isSelected();
    }

    @Override
    public void exitFullscreen() {
        super.exitFullscreen();
        if (isFullscreen()) {
            final PPVideoViewNext fullscreenPlayer = (PPVideoViewNext) getTag(R.id.tag_origin_player);
            fullscreenPlayer.setFullscreenPlayerReference(null);
        }
    }

    @Override
    public PPVideoView newViewInstance() {
        return new PPVideoViewNext(context, null, 0, true);
    }

    public final void notifyPendingCancel(boolean fromKeyguard) {
        if (nextPendingListener != null) {
            nextPendingListener.onPendingCancel(this, fromKeyguard);
        }
    }

    /**
     * Selection is set before the animation starts; it is what stopPending and isNextPanelShowing
     * check.
     */
    public final void startPending() {
        pendingIndicator.setSelected(true);
        ((AnimationDrawable) pendingIndicator.getBackground().getCurrent()).start();
        if (nextPendingListener != null) {
            nextPendingListener.onPendingStart(this);
        }
    }

    /**
     * Start comes from startPending, stop from stopPending and cancel from onCourseClicked.
     */
    public interface NextPendingListener {
        void onPendingCancel(PPVideoViewNext player, boolean fromKeyguard);

        void onPendingStart(PPVideoViewNext player);

        void onPendingStop(PPVideoViewNext player, boolean fromKeyguard);
    }
}
