/*
 * Shows a card's video in a small channel player and puts its own overlay in place of the standard
 * controls. When playback completes, a layout with replay and share buttons appears, and every
 * other state hides it. The share button shows only when the bound card has share info. bindCard
 * stores the card, builds a PPVideoObject from the card's video URL and passes it, with the card
 * name, to setUpCard. Automatic start is turned off, so playback begins only from a start() call
 * such as the replay button.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.ShareBody;
import com.belvaren.zqzx.share.helper.LinkShareHelper;
import com.bratetia.player.source.PPVideoObject;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class SmallVideoViewCardChannel extends PaperVideoViewCard {


    public LinearLayout completeLayout;
    public LinearLayout playButton;
    public LinearLayout shareButton;
    /**
     * Set by bindCard; share() and the share button's visibility both depend on it, so they do
     * nothing or hide until a card is bound.
     */
    public CardBody cardBody;
    public LinkShareHelper shareHelper;

    public SmallVideoViewCardChannel(@NonNull Context context) {
        super(context);
    }

    public SmallVideoViewCardChannel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoViewCardChannel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.ea;
    }

    @Override
    public int getScaleType() {
        return 8;
    }


    @Override
    public void initView() {
        // Each lookup may return null if the layout lacks that id, which is why the listeners
        // below are attached only to views that were found.
        super.initView();

        completeLayout = findViewById(R.id.qh);

        playButton = findViewById(R.id.Bd);
        shareButton = findViewById(R.id.Gd);

        shareHelper = new LinkShareHelper();

        if (playButton != null) {
            // Replay simply calls start() again on the same bound source.
            playButton.setOnClickListener(v -> {
                start();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(v -> {
                share();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

    @Override
    public void autoStartPlayback() {
        // do nothing
    }

    /**
     * Quietly returns when no card is bound, the card has no share info, or the context is not an
     * AppCompatActivity. The share sheet needs that activity's support fragment manager.
     */
    private void share() {
        if (cardBody == null || shareHelper == null) {
            return;
        }
        ShareBody shareInfo = cardBody.getShareInfo();
        if (shareInfo == null) return;
        if (getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            shareHelper.share(shareInfo, activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * complete=true shows the completion layout. The share button needs both complete and non-null
     * share info: a finished video with no share info gets the layout but not the share button.
     */
    private void updateButtonVisibility(boolean complete) {
        if (completeLayout != null) {
            completeLayout.setVisibility(complete ? VISIBLE : GONE);
        }

        boolean share = cardBody != null && cardBody.getShareInfo() != null;
        if (shareButton != null) {
            this.shareButton.setVisibility(complete && share ? VISIBLE : GONE);
        }
    }

    /**
     * The parent runs first and the three standard controls are then forced GONE, so whatever the
     * parent set is overridden each time.
     */
    @Override
    public void setBottomVisibility(boolean isVisible) {
        super.setBottomVisibility(isVisible);
        startButton.setVisibility(GONE);
        bottomControls.setVisibility(GONE);
        bottomMask.setVisibility(GONE);
    }

    /**
     * Preparing, starting and pausing all hide the completion overlay; only onComplete shows it.
     */
    @Override
    public void showPreparing() {
        super.showPreparing();
        updateButtonVisibility(false);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        updateButtonVisibility(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateButtonVisibility(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateButtonVisibility(false);
    }

    /**
     * The same forced hiding as in setBottomVisibility, applied when overlays are hidden.
     */
    @Override
    public void hideOverlays() {
        super.hideOverlays();
        startButton.setVisibility(GONE);
        bottomControls.setVisibility(GONE);
        bottomMask.setVisibility(GONE);
    }

    /**
     * contObject must be non-null. It is stored before setUpCard so that share and visibility
     * checks see the new card. A card with no video leaves the object's URL unset.
     */
    public void bindCard(CardBody contObject, boolean isAutoTiny) {
        this.cardBody = contObject;
        PPVideoObject videoObject = new PPVideoObject();
        if (contObject.getVideo() != null) {
            videoObject.setUrl(contObject.getVideo().getUrl());
        }
        super.setUpCard(videoObject, contObject.getName(), isAutoTiny, "prop", "video_tiny");
    }
}
