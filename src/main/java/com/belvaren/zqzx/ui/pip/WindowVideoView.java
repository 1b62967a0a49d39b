/*
 * Runs a floating picture-in-picture player in a system overlay window rather than in an activity
 * layout. The constructor measures the screen and prepares WindowManager layout params.
 * addToWindow sizes the window to the video and docks it near the top-right corner, and
 * removeFromWindow takes it down again. Touch handling lets taps reach the inner buttons but turns
 * drags into window moves, then animates the window back inside the screen on release. Playback
 * callbacks keep the start button's selected state and PipManager tracking in step with play,
 * pause, buffering and errors, and completion, the close button and most resets close the window
 * through PipManager.
 */
package com.belvaren.zqzx.ui.pip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.body.PipBody;
import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.R;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.pip.PipManager;
import sk.VideoUtils;
import app.constants.RouterUtils;
import app.throttle.Throttle;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class WindowVideoView extends PPVideoView {

    public final String tag = " WindowVideoView";

    /**
     * A dp value; the constructor converts it to pixels for windowWidth.
     */
    public final int defaultSizeDp = 264; //默认宽度

    @NonNull
    public final Context appContext;

    public ImageView fullscreenButton2;
    public View closeButton;

    /**
     * Distance in pixels a finger must travel before a touch counts as a drag rather than a tap.
     */
    public final int touchSlop;
    public final int screenWidth;
    public final int screenHeight;
    public final int windowWidth;
    /**
     * Equal to windowWidth; addToWindow uses it as the width for landscape videos.
     */
    public final int maxWindowSize;
    public final int edgeMargin;

    /**
     * Width the window was last sized to, used to dock the window edgeMargin pixels from the right
     * screen edge.
     */
    public int currentWidth;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    /**
     * Screen position of the finger at ACTION_DOWN, used only to measure drag distance against
     * touchSlop.
     */
    public float downRawX;
    public float downRawY;
    /**
     * Finger position inside this view at ACTION_DOWN, subtracted during moves so the grabbed
     * point stays under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    /**
     * A single animator is reused for every snap, so drags and removal cancel it before moving the
     * window themselves.
     */
    public ValueAnimator animator = new ValueAnimator();

    public WindowVideoView(@NonNull Context context) {
        this(context, null);
    }

    public WindowVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
        appContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Screen size is read once here, so snapToEdge bounds and docking use these stored values
        // from then on.
        int[] size = ScreenUtils.getScreenSize(context.getApplicationContext());
        screenWidth = size[0];
        screenHeight = size[1];
        windowWidth = AutoSizeUtils.dp2px(context, defaultSizeDp);
        maxWindowSize =  windowWidth;
        currentWidth = maxWindowSize;
        edgeMargin = AutoSizeUtils.dp2px(context, 10);

        initLayoutParams();
    }

    /**
     * Returns the dp constant, not a measured pixel width.
     */
    public int getVideoWidth() {
        return defaultSizeDp;
    }

    @Override
    public void setThumbListener(ThumbListener runnable) {
        // Intentionally ignored in the floating window
    }

    @Override
    public int getLayout() {
        return com.belvaren.zqzx.R.layout.layout_window_video_view;
    }

    @Override
    public void initView() {
        super.initView();
        // The bottom controls are hidden in the small window, and setBottomVisibility keeps them
        // hidden.
        bottomControls.setVisibility(View.GONE);
        initControls(this);
    }

    @Override
    public void onNormal() {
        super.onNormal();
        thumbView.setVisibility(View.GONE);
        startButton.setSelected(false);
        setBottomVisibility(true);
    }

    @Override
    public void onPrepare() {
        // Shows the preparing state only when the manager allows this view to auto-play; otherwise
        // the prepare callback changes nothing.
        if (MediaPlayerManager.getInstance().canAutoPlay(this)) {
            showPreparing();
            bottomMask.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
        setBottomVisibility(false);
        // A selected start button means playback was running, so tracking resumes only in that
        // case.
        if (startButton.isSelected()) {
            PipManager.getInstance().startTrack();
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        setBottomVisibility(true);
        // Tracking stops while buffering and restarts in onBufferEnd if playback was running.
        PipManager.getInstance().finishTrack();
    }

    @Override
    public void onPause() {
        super.onPause();
        startButton.setSelected(false);
        PipManager.getInstance().finishTrack();
    }

    @Override
    public void onStart() {
        super.onStart();
        startButton.setSelected(true);
        PipManager.getInstance().startTrack();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Finishing the video closes the whole floating window.
        PipManager.getInstance().close();
    }

    @Override
    public boolean enableShow4GTip() {
        return false;
    }

    @Override
    public void onError() {
        // Does not call super; it shows the start button over the mask so the user can retry, and
        // stops tracking.
        hideOverlays();
        startButton.setSelected(false);
        startButton.setVisibility(View.VISIBLE);
        bottomMask.setVisibility(View.VISIBLE);
        PipManager.getInstance().finishTrack();
    }

    @Override
    public void clickStart() {
        // Without a network the click only shows a toast. A paused video resumes through
        // continuePlay instead of restarting through super.clickStart.
        if (!VideoUtils.isNetworkConnected(appContext)) {
            toast(R.string.player_network_unavailable);
            return;
        }
        if (mMediaPlayerManager.isCurrentPaused(this)) {
            continuePlay();
            return;
        }
        super.clickStart();
    }

    @Override
    public void onNetDisconnect() {
        // On disconnect, only a completed or seeking video is stopped and moved to the error
        // state; other states are left unchanged.
        if (mMediaPlayerManager.isCurrentCompleted(this) || mMediaPlayerManager.isCurrentSeeking(this)) {
            mMediaPlayerManager.stopPlayback(this);
            onError();
        }
    }

    @Override
    public void toggleBottomVisibility() {
        // Toggling works only once playback has started or paused, and it flips whatever
        // visibility the bottom mask currently has.
        if (isStart() || isPause()) {
            setBottomVisibility(bottomMask.getVisibility() == View.VISIBLE ? false : true);
        }
    }

    public final void initLayoutParams() {
        windowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key input still goes to the app beneath. NO_LIMITS lets the window be
        // dragged partly off screen, and snapToEdge then brings it back.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With START|TOP gravity, x and y are pixel offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = windowWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置悬浮视图坐标
        layoutParams.x = screenWidth - currentWidth - edgeMargin;
    }

    public void initControls(View rootView) {
        fullscreenButton2 = rootView.findViewById(com.belvaren.zqzx.R.id.iv_fullscreen);
        closeButton = rootView.findViewById(com.belvaren.zqzx.R.id.btn_close);

        fullscreenButton2.setOnClickListener(v -> {
            // A throttled tap is still tracked but does nothing else.
            if (Throttle.isThrottled(v.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Marks the pip as opened, then routes to the full player with the current progress.
            // Without a PipBody there is nothing to open, so the window closes instead.
            PipManager.getInstance().setOpen(true);
            PipBody pipBody = PipManager.getInstance().getPipBody();
            if (pipBody != null) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("key_video_progress", getProgress());
                RouterUtils.openPip(pipBody, extra);
            } else {
                PipManager.getInstance().close();
            }
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        closeButton.setOnClickListener(v -> {
            PipManager.getInstance().close();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void reset() {
        super.reset();
        // Resetting while paused keeps the window open; any other reset closes it.
        if (!mMediaPlayerManager.isCurrentPaused(this)) {
            PipManager.getInstance().close();
        }
    }

    @Override
    public void setBottomVisibility(boolean visibility) {
        super.setBottomVisibility(visibility);
        // After super applies the flag, the bottom bar and mask view are forced hidden, and only
        // the start button follows the flag.
        bottomControls.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        startButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down event is never intercepted, so taps reach the fullscreen and close buttons. A
        // move is taken over once it passes touchSlop on either axis; with touchSlop 24, a move of
        // 10 px across and 30 px down is intercepted.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                touchOffsetX = ev.getX();
                touchOffsetY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float xOffset = (float) Math.abs(ev.getRawX() - downRawX);
                float yOffset = (float) Math.abs(ev.getRawY() - downRawY);
                return !(xOffset <= touchSlop && yOffset <= touchSlop);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap in progress so the animation does not fight the drag.
                if (animator.isRunning()) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                // Subtracting the offset inside the view keeps the grabbed point under the finger;
                // a finger 40 px into the view at raw x 500 puts the window's left edge at 460.
                int newX = (int) (nowX - touchOffsetX);
                int newY = (int) (nowY - touchOffsetY);

                // Skips updateViewLayout when the pixel position has not changed.
                if (layoutParams.x != newX || layoutParams.y != newY) {
                    layoutParams.x = newX;
                    layoutParams.y = newY;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                snapToEdge();
                break;
        }
        // Always consumes the event, so a drag keeps receiving moves through to UP.
        return true;
    }

    public final void snapToEdge() {
        if (animator.isRunning()) {
            animator.cancel();
        }

        final int curX = layoutParams.x;
        final int curY = layoutParams.y;

        // Bounds that keep the window inside the screen
        final int maxX = screenWidth - getMeasuredWidth() - edgeMargin;
        // The vertical bounds let the window touch both the top and bottom screen edges, while the
        // horizontal bounds keep edgeMargin on both sides.
        final int maxY = screenHeight - getMeasuredHeight();

        // Nothing animates when the window is already within bounds.
        if (curX > maxX || curX < edgeMargin || curY > maxY || curY < 0) {
            // The animated value runs from 1 to 0 and scales the overshoot past each bound, so the
            // window glides from its current spot to the nearest bound.
            animator.setFloatValues(1, 0);
            // Because the animator is shared, the previous snap's listener, which holds its own
            // curX and curY, must be removed first or both would move the window.
            animator.removeAllUpdateListeners();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public int scaledX;
                public int scaledY;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Example with curX -50 and edgeMargin 30: value 1 gives -50, 0.5 gives -10
                    // and 0 gives 30. An axis already in range is left unchanged.
                    if (curX < edgeMargin) {
                        scaledX = (int) ((curX - edgeMargin) * value) + edgeMargin;
                        layoutParams.x = scaledX;
                    } else if (curX > maxX) {
                        scaledX = (int) ((curX - maxX) * value + maxX);
                        layoutParams.x = scaledX;
                    }

                    if (curY < 0) {
                        scaledY = (int) (curY * value);
                        layoutParams.y = scaledY;
                    } else if (curY > maxY) {
                        scaledY = (int) ((curY - maxY) * value + maxY);
                        layoutParams.y = scaledY;
                    }

                    windowManager.updateViewLayout(WindowVideoView.this, layoutParams);
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    public boolean addToWindow() {
        // A view can have only one parent, so it is detached from any layout before
        // WindowManager.addView takes it.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // An attached view is already showing, so the method returns false and leaves the sizes
        // alone.
        if (!isAttachedToWindow()) {
            int videoHeight = getVideoManager().getVideoHeight();
            int videoWidth = getVideoManager().getVideoWidth();
            // Landscape videos keep their aspect ratio at full width: a 1920x1080 video at width
            // 792 gets 1080*792/1920 = 445 px of height. Portrait, square or unknown sizes use
            // windowWidth with a wrapped height.
            if (videoHeight > 0 && videoWidth > 0 && videoWidth > videoHeight) {
                int width = maxWindowSize;
                int height = videoHeight * width / videoWidth;
                layoutParams.height = height;
                layoutParams.width = width;
                currentWidth = width;
            } else {
                int width = layoutParams.width = windowWidth;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                currentWidth = width;
            }
            // Docks the window to the right edge at the new width. y keeps its previous value,
            // which removeFromWindow resets to 0.
            layoutParams.x = screenWidth - currentWidth - edgeMargin;
            windowManager.addView(this, layoutParams);
            return true;
        } else {
            return false;
        }
    }

    public void removeFromWindow() {
        if (isAttachedToWindow()) {
            // The animation is stopped first, because updateViewLayout on a view no longer in the
            // window manager throws.
            if (animator.isRunning()) {
                animator.cancel();
            }
            // Resets the position so the next addToWindow starts at the top-right corner.
            layoutParams.x = screenWidth - currentWidth - edgeMargin;
            layoutParams.y = 0;
            windowManager.removeView(this);
        }
    }
}
