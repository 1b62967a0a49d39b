/*
 * Portrait fullscreen video player that adds a title, an interaction count, a praise view, a share
 * button and a drag-down gesture to dismiss. The down-quit layout reports drags to onDrag, which
 * shrinks and moves scaleLayout and fades the overlay, bottom mask and options row. onRelease then
 * either leaves fullscreen through exitFullscreenAnimated or springs back through animateRestore.
 * A drag pauses a playing video, and resumeAfterAnimation carries that fact to the end of the
 * restore animation so playback resumes there. initView binds every view field, so the other
 * methods rely on it having run first.
 */
package com.belvaren.zqzx.lib.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ContentObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;
import com.belvaren.zqzx.ui.post.preview.view.DownQuitLinearLayout;
import com.belvaren.zqzx.util.ValueChecks;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.util.ChannelUtil;
import app.util.DurationUtil;
import app.fullscreen.FullscreenVideoHelper;
import app.throttle.Throttle;
import app.video.VideoViewListener;
import sk.VideoUtils;

/**
 * 竖屏全屏状态下的播放器.<br/>
 * 全屏时附加的控件会显示.
 */
public class PaperVideoViewFullscreenPortrait extends PPVideoView implements DownQuitLinearLayout.DragCallback {

    /**
     * Scale below which a slow release leaves fullscreen. It is also the point where the preview
     * channel vibrates and a factor in the drag scale formula.
     */
    public static final float SCALE_THRESHOLD = 0.75f;
    /**
     * Lowest scale a downward drag can reach, however far the finger travels.
     */
    public static final float MIN_SCALE = 0.5f;
    /**
     * Release speed on the Y axis at or above which the view leaves fullscreen whatever its
     * current scale.
     */
    public static final int VELOCITY_THRESHOLD = 1000;
    /**
     * Longest restore animation, and the reference duration for a drag of a fifth of the view
     * height.
     */
    public static final float ANIMATION_DURATION_MS = 300.0f;

    public DownQuitLinearLayout downQuitLayout;
    public ProgressBar progressBar;
    public View layoutOptions;
    public TextView titleView;
    public PostPraiseView praiseView;
    public ImageView interactionIcon;
    public TextView interactionText;
    public View overlayView;
    public View scaleLayout;
    public ImageView snapshotView;
    /**
     * Set when a drag pauses a playing video. Only the end of animateRestore clears it and resumes
     * playback; the exit path leaves it set.
     */
    public boolean resumeAfterAnimation;
    public PaperVideoViewFullscreenPortrait(@NonNull Context context) {
        this(context, null);
    }

    public PaperVideoViewFullscreenPortrait(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperVideoViewFullscreenPortrait(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, true);
    }

    public CardBody cardBody;
    public ContentObject contentObject;
    public VideoViewListener shareCallback;
    public View shareView;
    public View placeholderView;
    /**
     * Animates translation, scale and the three alphas together from their current values back to
     * rest (0, 1 and fully opaque), undoing whatever onDrag applied.
     */
    private void animateRestore() {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(
                scaleLayout, "translationX", scaleLayout.getTranslationX(), 0
        );
        ObjectAnimator translationY = ObjectAnimator.ofFloat(
                scaleLayout, "translationY", scaleLayout.getTranslationY(), 0
        );
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                scaleLayout, "scaleX", scaleLayout.getScaleX(), 1
        );
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                scaleLayout, "scaleY", scaleLayout.getScaleY(), 1
        );
        ObjectAnimator overlayAlpha = ObjectAnimator.ofFloat(
                overlayView, "alpha", overlayView.getAlpha(), 1
        );
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(
                bottomMask, "alpha", bottomMask.getAlpha(), 1
        );
        ObjectAnimator optionsAlpha = ObjectAnimator.ofFloat(
                layoutOptions, "alpha", layoutOptions.getAlpha(), 1
        );

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                translationX, translationY,
                scaleX, scaleY,
                overlayAlpha, bottomAlpha, optionsAlpha
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resumes only if a drag paused the video, so a video the user had paused stays
                // paused after the spring-back.
                if (resumeAfterAnimation) {
                    resumeAfterAnimation = false;
                    continuePlay();
                }
            }
        });
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Duration scales |translationY| over a fifth of the height to ANIMATION_DURATION_MS,
        // clamped to 150–300 ms. For example, height 1000 and translationY 100 give 150 ms.
        animatorSet.setDuration((long) MathUtils.clamp((Math.abs(scaleLayout.getTranslationY()) / (scaleLayout.getHeight() / 5f) * ANIMATION_DURATION_MS), 150.0F, ANIMATION_DURATION_MS));
        animatorSet.start();
    }

    /**
     * Follows the finger while the down-quit layout reports a drag. Downward movement shrinks and
     * fades the content; upward movement only moves it.
     */
    @Override
    public void onDrag(float startX, float startY, float deltaX, float deltaY) {
        if (deltaY >= 0) {
            int width = scaleLayout.getWidth();
            int height = scaleLayout.getHeight();

            // Scale falls linearly with drag distance. For example, height 1000 and deltaY 200
            // give 1 - 0.4 * 0.75 = 0.7; from deltaY 667 onward the result is held at 0.5.
            float scale = Math.max(MIN_SCALE, 1 - deltaY * 2 / height * SCALE_THRESHOLD);

            // In the preview channel it vibrates 50 ms when the scale crosses the threshold in
            // either direction. The check compares the new scale with the scaleX left by the
            // previous drag event, so this must run before setScaleX.
            if (ChannelUtil.isPreview()) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (scale < SCALE_THRESHOLD) {
                    if (scaleLayout.getScaleX() >= SCALE_THRESHOLD) {
                        vibrator.vibrate(50);
                    }
                } else if (scaleLayout.getScaleX() < SCALE_THRESHOLD) {
                    vibrator.vibrate(50);
                }
            }
            scaleLayout.setScaleX(scale);
            scaleLayout.setScaleY(scale);

            // Offsets the translation by the start point's distance from the view centre times the
            // shrink amount. For example, width 1000, startX 200 and scale 0.7 give (500 - 200) *
            // 0.3 = 90, so translationX becomes deltaX - 90.
            float scaledDx = (width / 2f - startX) * (1 - scale);
            float scaledDy = (height / 2f - startY) * (1 - scale);
            scaleLayout.setTranslationX(deltaX - scaledDx);
            scaleLayout.setTranslationY(deltaY - scaledDy);
            // Alphas fall faster than the scale. At scale 0.7 the overlay is at 0.49, and the
            // bottom mask and options are at about 0.24.
            overlayView.setAlpha((float) Math.pow(scale, 2f));
            bottomMask.setAlpha((float) Math.pow(scale, 4f));
            layoutOptions.setAlpha((float) Math.pow(scale, 4f));
        } else {
            // Upward drags keep whatever scale and alpha the view already has.
            scaleLayout.setTranslationX(deltaX);
            scaleLayout.setTranslationY(deltaY);
        }

        // Pauses on the drag event that finds the video playing and records that it should resume
        // if the view springs back.
        if (isStart()) {
            resumeAfterAnimation = true;
            pauseSelf();
        }
    }

    @Override
    public void onRelease(int yVelocity) {
        if (yVelocity < VELOCITY_THRESHOLD) {
            if (scaleLayout.getScaleX() < SCALE_THRESHOLD) {
                exitFullscreenAnimated(true);
            } else {
                animateRestore();
            }
        } else {
            exitFullscreenAnimated(true);
        }
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void releasePlayer() {

    }

    @Override
    public void updateProgress(long time, long duration) {
        super.updateProgress(time, duration);
        // Copies the seek bar's position after the superclass has updated it. The thin bar's
        // maximum is set to 10000 in initView.
        progressBar.setProgress(seekBar.getProgress());
    }

    @Override
    public int getLayout() {
        return R.layout.layout_video_portrait;
    }

    public View getLayoutOptions() {
        return layoutOptions;
    }

    public View getScaleLayout() {
        return scaleLayout;
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView so the lookups find the inflated children. Registering as the
        // callback is what routes drags to onDrag and onRelease.
        bindViews(this);
        progressBar.setMax(10000);
        downQuitLayout.setCallback(this);
        // INVISIBLE keeps the placeholder's layout space while hiding it.
        placeholderView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleContainerClick() {
        // A tap on the container toggles playback through clickStart.
        clickStart();
    }


    @Override
    public void exitFullscreen() {
        exitFullscreenAnimated(true);
    }

    /**
     * Pauses first only when asked and playing, then hands the view back through
     * FullscreenVideoHelper. Over 300 ms it fades the overlay out, fades the bottom controls in,
     * and scales the start button from scaleLayout's current scale to 1.
     */
    public void exitFullscreenAnimated(boolean pause) {
        if (isStart() && pause) {
            pauseSelf();
        }
        FullscreenVideoHelper.exitPortraitFullscreen(this);
        bottomControls.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(
                overlayView,
                "alpha",
                overlayView.getAlpha(), 0
        );
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(
                bottomControls, "alpha", bottomControls.getAlpha(), 1
        );
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                startButton, "scaleX", scaleLayout.getScaleX(), 1
        );
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                startButton, "scaleY", scaleLayout.getScaleY(), 1
        );

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, bottomAlpha, scaleX, scaleY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
        // A finished video shows none of the playback chrome after exit.
        if (isCompleted()) {
            startButton.setVisibility(GONE);
            maskView.setVisibility(GONE);
            bottomControls.setVisibility(View.GONE);
            videoContainer.setVisibility(GONE);
            thumbView.setAutoMeasure(false);
        }
        // The portrait-only extras are hidden whatever the playback state.
        bottomMask.setVisibility(View.GONE);
        layoutOptions.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
        // The start button reappears after buffering only when the bottom controls are showing.
        if (isBottomVisible()) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // The start button's selected state marks playing: onStart sets it, and onComplete,
        // onNormal and onPause clear it.
        startButton.setSelected(false);
        progressBar.setVisibility(View.VISIBLE);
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
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        startButton.setSelected(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On regaining focus, a view tagged as needing auto fullscreen asks VideoUtils to enter
        // fullscreen again.
        Boolean needAutoFullscreen = (Boolean) getTag(com.bratetia.player.R.id.need_auto_fullscreen);
        if (needAutoFullscreen && hasWindowFocus) {
            VideoUtils.enterFullScreen(context);
        }
    }


    public void bindContent(ContentObject contentObject) {
        this.contentObject = contentObject;
        this.titleView.setText(contentObject.getName());

        // An empty formatted count switches the icon to its empty variant.
        String interactionNum = DurationUtil.formatCount(contentObject.getInteractionNum());
        interactionText.setText(interactionNum);
        interactionIcon.setImageResource(TextUtils.isEmpty(interactionNum)
                ? R.drawable.ic_comment_empty
                : R.drawable.ic_comment);

        boolean isClosePraise = ValueChecks.isClosePraise(contentObject.getClosePraise());
        praiseView.setHasPraised(contentObject.getPraised());
        praiseView.setContentObject(contentObject);
        // The praise view gets the content id, the praise count and whether praise is closed,
        // after its praised state and content object are set.
        praiseView.bind(
                contentObject.getContId(),
                contentObject.getPraiseTimes(),
                isClosePraise,
                0
        );

    }
    /**
     * Fills the title and interaction count the same way as bindContent, but leaves the praise
     * view untouched. The two click handlers that open details need this card body and do nothing
     * until it is set.
     */
    public void bindCardBody(CardBody cardBody) {
        this.cardBody = cardBody;
        this.titleView.setText(cardBody.getName());
        String interactionNum = DurationUtil.formatCount(cardBody.getInteractionNum());
        interactionText.setText(interactionNum);
        interactionIcon.setImageResource(TextUtils.isEmpty(interactionNum)
                ? R.drawable.ic_comment_empty
                : R.drawable.ic_comment);
    }
    public void bindViews(View view) {
        downQuitLayout = view.findViewById(R.id.down_quit_layout);
        progressBar = view.findViewById(R.id.bottom_progress);
        layoutOptions = view.findViewById(R.id.layout_options);
        titleView = view.findViewById(R.id.portrait_title);
        praiseView = view.findViewById(R.id.praise_view);
        interactionIcon = view.findViewById(R.id.interaction_icon);
        interactionText = view.findViewById(R.id.interaction_num);
        overlayView = view.findViewById(R.id.overlay_view);
        scaleLayout = view.findViewById(R.id.scale_layout);
        snapshotView = view.findViewById(R.id.snapshot_view);
        shareView = view.findViewById(R.id.share_view);
        placeholderView = view.findViewById(R.id.placeholder_view);

        // Each listener runs its handler and then reports the click to the tracking helper.
        titleView.setOnClickListener(v -> {
            onTitleClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        interactionIcon.setOnClickListener(v -> {
            onInteractionIconClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        shareView.setOnClickListener(v -> {
            onShareButtonClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void setBottomVisibility(boolean visible) {
        super.setBottomVisibility(visible);
        if (isStart()) {
            startTimers();
        }
        bottomControls.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setShareCallback(VideoViewListener mShareCallback) {
        this.shareCallback = mShareCallback;
    }

    public void onInteractionIconClick(View view) {
        // Throttle drops rapid repeat taps.
        if (!Throttle.isThrottled(view) && cardBody != null) {
            openCardDetail(cardBody, true);
        }
    }
    public void onShareButtonClick(View view) {
        // The share callback receives this view, and taps are ignored until setShareCallback has
        // been called.
        if (!Throttle.isThrottled(view) && shareCallback != null) {
            shareCallback.onVideoView(this);
        }
    }
    public void onTitleClick(View view) {
        if (!Throttle.isThrottled(view) && cardBody != null) {
            openCardDetail(cardBody, false);
        }
    }
    /**
     * Leaves system fullscreen first when the view is tagged for auto fullscreen, then returns
     * early unless the video is playing or paused.
     */
    public final void openCardDetail(CardBody listContObject, boolean toComment) {
        Boolean needAutoFullscreen = (Boolean) getTag(com.bratetia.player.R.id.need_auto_fullscreen);
        if (needAutoFullscreen) {
            VideoUtils.exitFullScreen(context);
        }
        if (!isStart() && !isPause()) {
            return;
        }
        getProgress();
    }

    public void showSnapshot() {
        // Puts the current frame over the video when a bitmap is available; with a null bitmap the
        // snapshot view is left as it was.
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            snapshotView.setImageBitmap(bitmap);
            snapshotView.setVisibility(View.VISIBLE);
        }
    }
}
