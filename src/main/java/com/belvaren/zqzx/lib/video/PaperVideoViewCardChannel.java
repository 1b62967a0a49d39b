/*
 * Shows a card video player with a thin progress bar, a title, share buttons, and restart,
 * exit-fullscreen and mute controls. initView finds the child views and wires their clicks.
 * bindCard stores the CardBody and passes a PPVideoObject built from its video URL to setUpCard.
 * The playback-state callbacks call updateShareVisibility, so the share entry sits inline while
 * playing and moves to the complete-state layout at the end, where onComplete also notifies the
 * ChannelListener. For fullscreen, newViewInstance copies cardBody and transferStateTo copies the
 * listener and the title text.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ContentObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.ShareBody;
import com.belvaren.zqzx.share.helper.LinkShareHelper;
import com.bratetia.player.source.PPVideoObject;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.fullscreen.FullscreenVideoHelper;
import app.video.VideoViewListener;

public class PaperVideoViewCardChannel extends PaperVideoViewCard {

    public ProgressBar progressBar;
    public TextView titleView;
    public ImageView coverImage;
    /**
     * Set by bindCard and newViewInstance. Read by enterFullscreen, updateShareVisibility and
     * shareCard, and each of these handles a null value.
     */
    public CardBody cardBody;
    public LinearLayout restartLayout;
    public LinearLayout fullscreenLayout;
    public LinearLayout completeShareLayout;
    public LinearLayout completeShareButton;
    public ImageView shareButton;
    public LinkShareHelper shareHelper;
    public ChannelListener listener;
    /**
     * Handed to FullscreenVideoHelper in enterFullscreen; this class only passes it on.
     */
    public VideoViewListener shareCallback;
    /**
     * Its icon follows isMute() through updateMuteIcon, which runs after each tap and in onStart.
     */
    public ImageView muteButton;      // one-tap mute toggle

    public PaperVideoViewCardChannel(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewCardChannel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewCardChannel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperVideoViewCardChannel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isFullscreen) {
        super(context, attrs, defStyleAttr, isFullscreen);
    }

    @Override
    public PPVideoView newViewInstance() {
        // The fourth argument true builds the instance in fullscreen mode, so its getLayout picks
        // the fullscreen layout.
        PaperVideoViewCardChannel link = new PaperVideoViewCardChannel(context, null, 0, true);
        // Propagate the card body so the new view can share the same card.
        link.cardBody = this.cardBody;
        return link;
    }

    @Override
    public void autoStartPlayback() {
        // No-op for channel cards.
    }

    public void setChannelListener(ChannelListener listener, ContentObject contentObject) {
        // onComplete notifies this listener, and transferStateTo copies it onto a fullscreen
        // instance.
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        // initView uses progressBar and coverImage without null checks, and bindCard does the same
        // with titleView. Both layouts must therefore contain the zh, Ch and Hh views.
        if (isFullscreen()) {
            return R.layout.Na;
        } else {
            return R.layout.La;
        }
    }

    @Override
    public PPVideoView enterFullscreen() {
        // When fullscreen is disabled, the base behavior runs; otherwise the helper builds a
        // portrait fullscreen view from this card, with cardBody null if bindCard was never
        // called.
        if (isFullscreenDisabled()) {
            return super.enterFullscreen();
        }
        return FullscreenVideoHelper.createPortraitFullscreenFromCard(this, cardBody, shareCallback);
    }

    /**
     * Shows the complete-state layout when finished and switches the share entry
     * between the inline button and the complete-state button.
     */
    public final void updateShareVisibility(boolean onCompleted) {
        if (completeShareLayout != null) {
            completeShareLayout.setVisibility(onCompleted ? VISIBLE : GONE);
        }
        // Example: with onCompleted true and share info present, shareButton is GONE and
        // completeShareButton is VISIBLE. Without a card or share info, both buttons are GONE, but
        // completeShareLayout still follows onCompleted.
        boolean canShare = cardBody != null && cardBody.getShareInfo() != null;
        // Inline share button: shown while not completed.
        if (shareButton != null) {
            shareButton.setVisibility(!onCompleted && canShare ? VISIBLE : GONE);
        }
        // Complete-state share button: shown once playback has completed.
        if (completeShareButton != null) {
            completeShareButton.setVisibility(onCompleted && canShare ? VISIBLE : GONE);
        }
    }

    public final void shareCard() {
        // Returns silently when no card is bound, there is no helper, or the card has no share
        // info.
        if (cardBody == null || shareHelper == null) return;
        ShareBody share = cardBody.getShareInfo();
        if (share == null) return;
        // The helper needs a support FragmentManager, so sharing happens only when the context is
        // an AppCompatActivity; any other context makes the tap do nothing.
        if (getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            shareHelper.share(share, activity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void initView() {
        // super.initView runs first so the layout and the base fields (seekBar, startButton,
        // maskView, bottomMask) exist before this card's views are looked up.
        super.initView();
        completeShareLayout = findViewById(R.id.qh);
        fullscreenLayout = findViewById(R.id.Qc);
        restartLayout = findViewById(R.id.Bd);
        completeShareButton = findViewById(R.id.Gd);
        progressBar = findViewById(R.id.zh);
        titleView = findViewById(R.id.Hh);
        coverImage = findViewById(R.id.Ch);
        // updateProgress copies the seek bar's raw progress into this bar, so this max must match
        // the seek bar's scale for the bar to fill correctly.
        progressBar.setMax(10000);
        shareButton = findViewById(R.id.M9);
        muteButton = findViewById(R.id.D6);
        shareHelper = new LinkShareHelper();
        if (shareButton != null) {
            // Each click handler does its action first and then reports the click to
            // CdpAutoTrackHelper.
            shareButton.setOnClickListener(v -> {
                shareCard();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (completeShareButton != null) {
            completeShareButton.setOnClickListener(v -> {
                shareCard();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (restartLayout != null) {
            restartLayout.setOnClickListener(v -> {
                start();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (fullscreenLayout != null) {
            fullscreenLayout.setOnClickListener(v -> {
                exitFullscreen();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (muteButton != null) {
            muteButton.setOnClickListener(v -> {
                // Flips the current mute state and then refreshes the icon at once, because
                // nothing else updates it until the next onStart.
                setMute(!isMute());
                updateMuteIcon();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public final void updateMuteIcon() {
        if (muteButton == null) return;
        boolean muted = isMute();
        // Reads the state at call time: n3 is shown while muted and o3 otherwise.
        muteButton.setImageResource(muted ? R.drawable.n3 : R.drawable.o3);
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        progressBar.setVisibility(GONE);
    }

    @Override
    public void updateProgress(long curPosition, long duration) {
        super.updateProgress(curPosition, duration);
        // Called on each progress tick, keeping the thin bar in step with the seek bar while the
        // controls are hidden.
        progressBar.setProgress(seekBar.getProgress());
    }

    @Override
    public void setBottomVisibility(boolean visibility) {
        super.setBottomVisibility(visibility);
        if (isStart()) {
            startTimers();
        }
        maskView.setVisibility(GONE);
        // The thin bar and the bottom controls are never shown together: with controls shown the
        // bar is GONE, and with controls hidden it is VISIBLE.
        progressBar.setVisibility(visibility ? GONE : VISIBLE);
        coverImage.setVisibility(GONE);
        if (isStart()) {
            // While playing, the start button shows only if the controls are visible and no
            // buffering is in progress. onBufferEnd shows it later if the controls are still
            // visible.
            startButton.setVisibility(visibility && !isBuffering() ? VISIBLE : GONE);
        } else {
            startButton.setVisibility(visibility ? VISIBLE : GONE);
        }
        // The bottom mask appears only in fullscreen with the controls visible.
        bottomMask.setVisibility(isFullscreen() && visibility ? VISIBLE : GONE);
    }

    @Override
    public boolean shouldExitFullscreenOnComplete() {
        // Returns false for every instance, so the completion handling is told not to leave
        // fullscreen.
        return false;
    }

    public void bindCard(CardBody newCard, boolean isAutoTiny) {
        cardBody = newCard;
        // newCard must be non-null, since getName is called on it here with no check.
        titleView.setText(newCard.getName());
        PPVideoObject videoObject = new PPVideoObject();
        // With no video on the card, the object is passed on without a URL.
        if (newCard.getVideo() != null) {
            videoObject.setUrl(newCard.getVideo().getUrl());
        }
        super.setUpCard(videoObject, newCard.getName(), isAutoTiny, "prop", "video_tiny");
    }

    @Override
    public void setFullscreenShrinkButton(PPVideoView player) {
    }

    @Override
    public void transferStateTo(PPVideoView link) {
        // The base transfer runs first; the channel-specific fields are copied only when the
        // target is also a channel card.
        super.transferStateTo(link);
        if (link instanceof PaperVideoViewCardChannel) {
            PaperVideoViewCardChannel linkChannel = (PaperVideoViewCardChannel) link;
            linkChannel.getTag();
            linkChannel.listener = listener;
            linkChannel.titleView.setText(titleView.getText());
        }
    }

    @Override
    public void onNormal() {
        super.onNormal();
        // In the idle state the start button is deselected and hidden.
        startButton.setSelected(false);
        startButton.setVisibility(GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Selected marks the button as playing. During buffering it stays hidden until
        // onBufferEnd.
        startButton.setSelected(true);
        if (!isBuffering()) {
            startButton.setVisibility(VISIBLE);
        }
        // Resets the share entry to inline in case the previous playback ended in the complete
        // state.
        updateShareVisibility(false);
        updateMuteIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        startButton.setSelected(false);
        updateShareVisibility(false);
    }

    @Override
    public void showPreparing() {
        super.showPreparing();
        updateShareVisibility(false);
    }

    @Override
    public void onComplete() {
        if (fullscreenLayout != null) {
            // `fullscreen` is read from the base class before super.onComplete runs, so the
            // exit-fullscreen control is shown only when the view is fullscreen at completion.
            fullscreenLayout.setVisibility(fullscreen ? VISIBLE : GONE);
        }
        super.onComplete();
        startButton.setSelected(false);
        if (listener != null) {
            listener.onFinished();
        }
        // Runs last, after the listener, and switches the share entry to the complete-state
        // button.
        updateShareVisibility(true);
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
        if (isBottomVisible()) {
            startButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Callbacks of the channel video card.
     */
    public interface ChannelListener {

        /**
         * Invoked from onComplete each time playback finishes.
         */
        void onFinished();

        void onChanged(PPVideoView callee, ContentObject newObj);

    }
}
