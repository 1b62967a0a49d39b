/*
 * An overlay that previews a picked video: it grows out of a source view, plays the video, and
 * shrinks back on close. It is inflated and starts INVISIBLE. show records the source view as this
 * view's tag, binds the item and starts playback once the zoom-in ends. hide reads that tag to
 * zoom back into the same source, then resets the player and goes INVISIBLE again. The close
 * button follows the player's bottom controls and is throttled against repeated taps.
 */
package com.belvaren.zqzx.lib.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.lib.video.PaperVideoViewPreview;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.ui.ViewAnimator2;

import app.throttle.Throttle;

public class VideoPreviewView extends FrameLayout {

    public PaperVideoViewPreview preview;
    public View closeView;

    public VideoPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * The root view must contain both ids, because the close listener is attached without a null
     * check.
     */
    public void bindViews(View view) {
        preview = view.findViewById(R.id.Rs);
        closeView = view.findViewById(R.id.Qs);
        closeView.setOnClickListener(v -> {
            onCloseClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A throttled tap is dropped, so quick repeated taps run hide() once.
     */
    public void onCloseClick(View v) {
        if (Throttle.isThrottled(v)) {
            return;
        }
        hide();
    }

    /**
     * Returns true only when a hide animation was started, and false if the overlay was not
     * visible. It relies on show() having stored the source view in the tag.
     */
    public boolean hide() {
        if (getVisibility() == View.VISIBLE) {
            ViewAnimator2.zoomOutIntoView((View) getTag(), this, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The player is reset only after the zoom-out, so the video stays on screen
                    // while it shrinks.
                    preview.reset();
                    // INVISIBLE, not GONE, is used here and in inflateView, so the overlay keeps
                    // its layout space between showings.
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
                }
            });
            return true;
        }
        return false;
    }

    public final void inflateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.R8, this, false);
        addView(view);
        bindViews(view);
        setVisibility(INVISIBLE);
    }

    /**
     * The overlay is made visible and the item bound before the zoom starts. The start button is
     * hidden during the animation, and playback begins only when the animation ends.
     */
    public void show(View v, VideoItem videoItem) {
        preview.setShowFourGTip(false);
        setTag(v);
        preview.setBottomVisibilityListener(visible -> closeView.setVisibility(visible ? View.VISIBLE : View.GONE));
        setVisibility(VISIBLE);
        preview.setUp(videoItem);
        ViewAnimator2.zoomInFromViewWithListener(v, this, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                preview.hideStartButton();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                preview.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });
    }
}
