/*
 * A card-style video player view that adds a title and a thin progress bar to the inherited
 * controls, and uses a separate layout in fullscreen. bindCard stores the card and share callback,
 * sets the title, and builds a video object from the card's URL before handing off to setUpCard.
 * On each progress update the thin bar copies the seek bar's value. The thin bar is shown only
 * while the bottom controls are hidden. When moving to another view, the title is copied along
 * with the inherited state.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;
import com.bratetia.player.source.PPVideoObject;
import com.bratetia.player.video.PPVideoView;

import app.fullscreen.FullscreenVideoHelper;
import app.video.VideoViewListener;

public class PaperVideoViewCardMep extends PaperVideoViewCard {

    public ProgressBar progressBar;
    public TextView titleView;
    public CardBody cardBody;
    public VideoViewListener shareCallback;

    public PaperVideoViewCardMep(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewCardMep(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewCardMep(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperVideoViewCardMep(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isFullscreen) {
        super(context, attrs, defStyleAttr, isFullscreen);
    }

    @Override
    public PPVideoView newViewInstance() {
        // Passing true as isFullscreen makes getLayout on the new instance pick the fullscreen
        // layout.
        return new PaperVideoViewCardMep(context, null, 0, true);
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
    public PPVideoView enterFullscreen() {
        // cardBody and shareCallback are null until bindCard runs, and the portrait helper
        // receives them as they stand.
        if (isFullscreenDisabled()) {
            return super.enterFullscreen();
        }
        return FullscreenVideoHelper.createPortraitFullscreenFromCard(this, cardBody, shareCallback);
    }

    @Override
    public void initView() {
        super.initView();
        progressBar = findViewById(R.id.zh);
        titleView = findViewById(R.id.Hh);
        // updateProgress copies seekBar's raw progress into this bar, so this max sets the scale:
        // a copied value of 5000 fills half the bar.
        progressBar.setMax(10000);
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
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
        // The thin bar is the inverse of the bottom controls, so there is always one progress
        // indicator on screen.
        progressBar.setVisibility(visibility ? GONE : VISIBLE);
        if (isStart()) {
            // While playing, the start button stays hidden during buffering; onBufferEnd shows it
            // again if the bottom controls are still visible.
            startButton.setVisibility(visibility && !isBuffering() ? VISIBLE : GONE);
        } else {
            startButton.setVisibility(visibility ? VISIBLE : GONE);
        }
        // The bottom mask appears only in fullscreen, and only while the controls are shown.
        bottomMask.setVisibility(isFullscreen() && visibility ? VISIBLE : GONE);
    }

    public void bindCard(CardBody newCard, boolean isAutoTiny, String prop, String key, VideoViewListener shareCallback) {
        cardBody = newCard;
        this.shareCallback = shareCallback;
        titleView.setText(newCard.getName());
        PPVideoObject videoObject = new PPVideoObject();
        // A card without a video still goes to setUpCard, with the URL left unset.
        if (newCard.getVideo() != null) {
            videoObject.setUrl(newCard.getVideo().getUrl());
        }
        super.setUpCard(videoObject, newCard.getName(), isAutoTiny, prop, key);
    }

    @Override
    public void setFullscreenShrinkButton(PPVideoView player) {
    }

    @Override
    public void transferStateTo(PPVideoView link) {
        super.transferStateTo(link);
        // Other view types receive only the base state, without the title.
        if (link instanceof PaperVideoViewCardMep) {
            PaperVideoViewCardMep linkMep = (PaperVideoViewCardMep) link;
            linkMep.titleView.setText(titleView.getText());
        }
    }

    @Override
    public void onNormal() {
        super.onNormal();
        startButton.setSelected(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Selected marks the playing state; onNormal, onPause and onComplete clear it.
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
        if (isBottomVisible()) {
            startButton.setVisibility(VISIBLE);
        }
    }
}
