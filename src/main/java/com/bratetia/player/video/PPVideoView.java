/*
 * A video player view that inflates its own control layout and sends play, pause, seek and
 * fullscreen requests to the inherited mMediaPlayerManager. The manager's state callbacks
 * (onNormal, onPrepare, onStart, onPause, onError, onComplete) redraw the overlays, and each one
 * passes the new state to the registered PlayerObserver list through notifyPlayCallback. Two
 * java.util.Timer tasks drive the controls while they are visible: one refreshes the seek bar and
 * time labels every 300 ms, and one hides the bottom bar 3 s after it is shown. Each task holds
 * the view weakly and posts its work back to the UI thread. Fullscreen builds a second instance of
 * the same class in the activity's decor view, moves playback and state into it with
 * transferStateTo, and tags it with the original view so exitFullscreen can move them back.
 */
package com.bratetia.player.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import cn.bratetia.android.logger.Logger;
import com.bratetia.player.IPlayerView;
import com.bratetia.player.PlayState;
import com.bratetia.player.R;
import com.bratetia.player.source.PPVideoObject;
import com.bratetia.player.view.PPImageView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import clickutil.ClickHelper;
import listener.PlayerListener;
import player.PlayerObserver;
import player.PrepareEndListener;
import sk.StringListener;
import sk.VideoUtils;

/**
 * Receives player state callbacks through PlayerListener, seek bar drags through
 * OnSeekBarChangeListener, and every control click through one onClick that dispatches on view id.
 */
public class PPVideoView extends IPlayerView implements
        PlayerListener,
        SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {

    public static final String TAG = "PPVideoView";

    @Nullable
    public PPVideoObject videoObject;

    public ImageView startButton;
    public ImageView bottomPlayButton;
    public ImageView fullscreenButton;
    public PPImageView thumbView;
    public SeekBar seekBar;
    public TextView currentTimeView;
    public TextView durationView;
    public ImageView backButton;
    public LinearLayout bottomControls;
    public View bottomMask;
    public View maskView;
    public FrameLayout videoContainer;
    public FrameLayout errorLayout;
    public ProgressBar loadingView;
    public View touchArea;

    /**
     * Starts as the callback VideoUtils supplies, so setBottomVisibility can call it without a
     * null check unless null is later passed to setBottomVisibilityListener.
     */
    public BottomVisibilityListener bottomVisibilityListener = VideoUtils.createNoOpVideoEventCallback();
    public ThumbListener thumbListener;

    /**
     * Both listener lists accept duplicates and are removed from by identity. enterFullscreen
     * appends their contents to the fullscreen instance, so the same observers also hear that
     * view.
     */
    public ArrayList<PlayerObserver> playListeners = new ArrayList<>();
    public ArrayList<PrepareEndListener> prepareEndListeners = new ArrayList<>();

    /**
     * Set only when focus loss paused playback and shouldPauseOnFocusLoss allowed a later resume.
     * resumeOnFocus clears it once focus returns.
     */
    public boolean windowFocusPaused;
    /**
     * While true, onWindowFocusChanged ignores focus loss entirely. Any window focus gain clears
     * it.
     */
    public boolean focusInterrupted;
    /**
     * Number of focus losses not yet matched by a gain. updateFocusCount keeps it at zero or
     * above.
     */
    public int focusCount = 0;

    public Timer progressTimer;
    public ProgressTask progressTask;
    public Timer hideTimer;
    public HideBottomTask hideTask;
    public boolean fullscreen;
    /**
     * Read from attributes in the constructor before addLayout runs, because initView applies them
     * to the start button's layout params.
     */
    public float startButtonWidth;
    public float startButtonHeight;

    // used to continue play progress
    public long continueProgress = INVALID_PLAY_PROGRESS;
    /**
     * onPrepareEnd seeks only when continueProgress is above 0, so both -1 and 0 mean starting
     * from the beginning.
     */
    private static final int INVALID_PLAY_PROGRESS = -1;

    public int mediaType = 1;
    public boolean show4GTip = true;

    public Context context;

    public PPVideoView(@NonNull Context context) {
        this(context, null);
    }

    public PPVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPVideoView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    /**
     * In edit mode it returns before inflating anything, so every view field stays null in a
     * layout preview. The height attribute defaults to the width, so setting only the width gives
     * a square start button, 50 dp by default.
     */
    public PPVideoView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr,
                       boolean fullscreen) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }

        this.context = context;
        this.fullscreen = fullscreen;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.g);
        startButtonWidth = ta.getDimension(R.styleable.j, VideoUtils.dpToPx(context, 50.0F));
        startButtonHeight = ta.getDimension(R.styleable.i, startButtonWidth);
        ta.recycle();

        addLayout();
    }

    /**
     * The layout is inflated without attaching and then added as a child. initView must run after
     * this because it looks the children up, and the seek bar listener can only be set after
     * initView has assigned seekBar.
     */
    public void addLayout() {
        addView(LayoutInflater.from(context).inflate(getLayout(), this, false));
        initView();
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Acts on the player passed in, not on this view. enterFullscreen calls it on the new
     * fullscreen instance.
     */
    public void setFullscreenShrinkButton(PPVideoView player) {
        player.fullscreenButton.setImageResource(R.drawable.Q2);
    }

    /**
     * Subclasses can return false, which makes isFullscreenDisabled return true.
     */
    public boolean canUseFullscreen() {
        return true;
    }

    public void hideFullscreenButton() {
        fullscreenButton.setVisibility(GONE);
    }

    public Uri toUri(PPVideoObject ppVideoObject) {
        Uri uri = null;
        if (ppVideoObject != null) {
            uri = ppVideoObject.getUri();
        }
        return uri;
    }

    /**
     * On Wi-Fi it prefers hdurl and falls back to url; on other networks it prefers url and falls
     * back to hdurl. It never returns null. Example: on cellular with url empty and hdurl "b", the
     * result is "b". With a null object, or both fields empty, the result is "".
     */
    public String pickUrl(PPVideoObject ppVideoObject) {
        String hdurl = null;
        String url = null;
        if (ppVideoObject != null) {
            hdurl = ppVideoObject.getHdurl();
            url = ppVideoObject.getUrl();
            if (VideoUtils.isWifiConnected(context)) {
                url = TextUtils.isEmpty(hdurl) ? url : hdurl;
            } else {
                url = TextUtils.isEmpty(url) ? hdurl : url;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            return "";
        }
    }

    @Override
    public Uri getUri() {
        return toUri(videoObject);
    }

    @Override
    public String getUrl() {
        return pickUrl(videoObject);
    }

    public PPVideoObject getVideoObject() {
        return videoObject;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String getVideoSize() {
        if (videoObject != null) {
            return videoObject.getVideoSize();
        }
        return "";
    }

    @Override
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    public int getTextureViewWidth() {
        return mMediaPlayerManager.getViewWidth();
    }

    public int getTextureViewHeight() {
        return mMediaPlayerManager.getViewHeight();
    }

    /**
     * Passed unchanged to startPlayer on every startPlayback call, so subclasses choose the scale
     * type by overriding this.
     */
    public int getScaleType() {
        return 4;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * True when the video is at least as wide as it is tall, or when canUseFullscreen is false.
     * For example, 1920x1080 gives true, and enterFullscreen then forces landscape orientation
     * instead of animating. If both dimensions are 0, 0 >= 0 also gives true.
     */
    public boolean isFullscreenDisabled() {
        boolean disabled = mMediaPlayerManager.getVideoWidth() >= mMediaPlayerManager.getVideoHeight()
                || !canUseFullscreen();

        return disabled;
    }

    public int getLayout() {
        return R.layout.e;
    }

    /**
     * Unmuted start; startProgress is passed through to the manager unchanged.
     */
    public void startAtPosition(int startProgress) {
        startPlayback(false, false, startProgress);
    }

    /**
     * The listener is called at once with the current thumbnail view, so it must be non-null.
     * transferStateTo relies on this to hand over the new view's thumbnail.
     */
    public void setThumbListener(ThumbListener thumbListener) {
        this.thumbListener = thumbListener;
        this.thumbListener.onThumbReady(this.getThumb());
    }

    @Override
    public void interruptFocusChanged() {
        this.focusInterrupted = true;
    }

    /**
     * Applies the same nesting count as onWindowFocusChanged, but does not check focusInterrupted.
     */
    public void dispatchFocusChange(boolean hasFocus) {
        if (updateFocusCount(hasFocus)) return;
        resumeOnFocus(hasFocus);
    }

    public boolean shouldPauseOnFocusLoss() {
        return true;
    }

    public boolean shouldRestoreProgress() {
        return true;
    }

    public boolean shouldExitFullscreenOnComplete() {
        return true;
    }

    public boolean isToastEnabled() {
        return true;
    }

    /**
     * On focus gain it acts only if focus loss paused this view: playback continues if this view
     * is still the manager's current view, and otherwise starts again from 0. On focus loss it
     * pauses any started or preparing view. windowFocusPaused is recorded only when
     * shouldPauseOnFocusLoss allows it, so with that hook returning false the video pauses but
     * never resumes on its own.
     */
    public void resumeOnFocus(boolean hasFocus) {
        if (hasFocus) {
            if (windowFocusPaused) {
                if (this == mMediaPlayerManager.getCurrentView()) {
                    continuePlay();
                } else {
                    start();
                }
                windowFocusPaused = false;
            }
        } else {
            if (this.isStart() || this.isPrepare()) {
                if (this.shouldPauseOnFocusLoss()) {
                    windowFocusPaused = true;
                }
                this.pauseSelf();
            }
        }
    }

    /**
     * Returns true when a focus gain must be ignored because earlier losses are still unmatched; a
     * loss always returns false. Example: two losses make the count 2. The first gain lowers it to
     * 1 and returns true, so it is ignored. The second gain lowers it to 0 and returns false, so
     * resumeOnFocus runs.
     */
    public final boolean updateFocusCount(boolean hasFocus) {
        if (hasFocus) {
            focusCount--;
            if (focusCount > 0) return true;
            focusCount = 0;
        } else {
            focusCount++;
            if (focusCount < 1) {
                focusCount = 1;
            }
        }
        return false;
    }

    public void resetFocusState() {
        windowFocusPaused = false;
        focusCount = 0;
    }

    /**
     * hideOverlays first clears everything, which also hides the bottom bar and cancels both
     * timers, before the loading state is drawn.
     */
    public void showPreparing() {
        Logger.e(TAG, "onPrepare()");
        hideOverlays();
        loadingView.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        thumbView.setVisibility(VISIBLE);
        notifyPlayCallback(PlayState.PREPARE);
    }

    public void pauseSelf() {
        mMediaPlayerManager.stopPlayback(this);
    }

    /**
     * Timers are cancelled before release so no queued tick touches the view after the player lets
     * go of it. onDetachedFromWindow calls this.
     */
    public void releasePlayer() {
        cancelTimers();
        mMediaPlayerManager.release(this);
    }

    public void addPlayListener(PlayerObserver observer) {
        this.playListeners.add(observer);
    }

    public void addPlayListener(ArrayList<PlayerObserver> observers) {
        this.playListeners.addAll(observers);
    }

    /**
     * Removes every entry identical to the observer, because addPlayListener allows the same
     * observer to be added more than once.
     */
    public void removePlayListener(PlayerObserver observer) {
        Iterator<PlayerObserver> iterator = this.playListeners.iterator();
        while (iterator.hasNext()) {
            PlayerObserver observer1 = iterator.next();
            if (observer1 == observer) {
                iterator.remove();
            }
        }
    }

    public void addPrepareEndListener(PrepareEndListener prepareEndListener) {
        this.prepareEndListeners.add(prepareEndListener);
    }

    public void addPrepareEndListeners(ArrayList<PrepareEndListener> prepareEndListeners) {
        this.prepareEndListeners.addAll(prepareEndListeners);
    }

    public void removePrepareEndListener(PrepareEndListener prepareEndListeners) {
        Iterator<PrepareEndListener> iterator = this.prepareEndListeners.iterator();
        while (iterator.hasNext()) {
            PrepareEndListener listener = iterator.next();
            if (listener == prepareEndListeners) {
                iterator.remove();
            }
        }
    }

    /**
     * The new button takes over the old button's id, so onClick still routes it to clickStart. The
     * old button is hidden, not removed. imageView must be non-null.
     */
    public void setStartButton(ImageView imageView) {
        if (imageView != this.startButton) {
            imageView.setId(this.startButton.getId());
            this.startButton.setVisibility(GONE);
            this.startButton = imageView;
            imageView.setOnClickListener(this);
        }
    }

    public ImageView getStartButton() {
        return this.startButton;
    }

    public void setControlViews(ImageView startButton, ProgressBar loadingProgressBar) {
        setStartButton(startButton);
        if (loadingProgressBar != this.loadingView) {
            this.loadingView.setVisibility(GONE);
            this.loadingView = loadingProgressBar;
        }
    }

    /**
     * The seek bar max is 10000, so progress is the position in ten-thousandths of the duration.
     * Example: position 30000 and duration 120000 give 2500. A duration of 0 divides by 1 to avoid
     * division by zero, and any duration at or below 0 shows progress 0.
     */
    public void updateProgress(long position, long duration) {
        int progress = (int) (position * 10000 / (duration == 0 ? 1 : duration));
        seekBar.setProgress(duration <= 0 ? 0 : progress);
        currentTimeView.setText(VideoUtils.formatDurationMsLong(position));
        durationView.setText(VideoUtils.formatDurationMsLong(duration));
    }

    public long getDuration() {
        return mMediaPlayerManager.getDuration(this);
    }

    public long getProgress() {
        return mMediaPlayerManager.getCurrentPosition(this);
    }

    /**
     * Copies the video data, tip flag, saved position, seek bar and time labels, and moves the
     * manager binding to the target if this view holds it. reset runs only after the binding has
     * moved; doing it earlier would run its release while this view was still the bound one. The
     * target then replays the callback for its current manager state so its overlays match, and
     * the seeking check maps to onError.
     */
    public void transferStateTo(PPVideoView to) {
        to.videoObject = this.videoObject;
        to.show4GTip = this.show4GTip;
        to.setContinueProgress(this.continueProgress);
        to.setMediaType(getMediaType());
        to.seekBar.setProgress(seekBar.getProgress());
        to.currentTimeView.setText(currentTimeView.getText());
        to.durationView.setText(durationView.getText());
        if (thumbListener != null) {
            to.setThumbListener(thumbListener);
        }
        if (mMediaPlayerManager.isCurrent(this)) {
            mMediaPlayerManager.bindView(to);
        }
        this.reset();

        if (mMediaPlayerManager.isCurrentPrepared(to)) {
            to.onPrepare();
            VideoUtils.keepScreenOn(to);
        } else if (mMediaPlayerManager.isCurrentStarted(to)) {
            to.onStart();
            to.hideBottomWhilePlaying();
            if (mMediaPlayerManager.isCurrentBuffering(to)) {
                to.onBuffering();
            }
            VideoUtils.keepScreenOn(to);
        } else if (mMediaPlayerManager.isCurrentPaused(to)) {
            to.onPause();
            VideoUtils.keepScreenOn(to);
        } else if (mMediaPlayerManager.isCurrentSeeking(to)) {
            to.onError();
        } else if (mMediaPlayerManager.isCurrentCompleted(to)) {
            to.onComplete();
        } else {
            to.onNormal();
        }

        // Reads the target's own hidden marker set by hideStartButton, because the replayed
        // callbacks above may have made its start button visible again.
        Object isStartButtonHiddenTag = to.startButton.getTag(R.id.Z);
        if (isStartButtonHiddenTag != null && (Boolean) isStartButtonHiddenTag) {
            to.startButton.setVisibility(GONE);
        }
    }

    /**
     * Builds a fresh object with an empty size. setUp also clears continueProgress, so a newly set
     * video never resumes an old position.
     */
    public void setUp(String url) {
        PPVideoObject videoObject = new PPVideoObject();
        videoObject.setUrl(url);
        videoObject.setVideoSize("");
        setUp(videoObject);
    }

    public void setUpWithUriAndUrl(Uri uri, String url) {
        PPVideoObject videoObject = new PPVideoObject();
        videoObject.setUri(uri);
        videoObject.setUrl(url);
        videoObject.setVideoSize("");
        setUp(videoObject);
    }

    public void setUp(PPVideoObject videoObject) {
        Logger.e(TAG, "setUp()");
        this.videoObject = videoObject;
        setContinueProgress(INVALID_PLAY_PROGRESS);
    }

    /**
     * A touch-down cancels any pending auto-hide and lifting the finger starts a new 3 s
     * countdown. The event is still passed on normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            cancelHideTask();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scheduleHideTask();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * In fullscreen it reports true for either direction, regardless of content.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return isFullscreen() || super.canScrollHorizontally(direction);
    }

    // Without an exact size, use the screen width and a 16:9 height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an AT_MOST width of 1080 gives a height of 1080 * 0.5625 = 607.5, truncated to
        // 607. A width that is not EXACTLY is replaced by the screen width even when the parent
        // offers less.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != View.MeasureSpec.EXACTLY) {
            width = VideoUtils.getScreenWidth(context);
        }
        int measuredHeight = heightMode != View.MeasureSpec.EXACTLY ? (int) (width * 0.5625F) : height;
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * The task field is nulled so startProgressTask's null check can start a new one. The Timer is
     * cancelled but kept, and a cancelled Timer cannot schedule again, which is why
     * startProgressTask always creates a new Timer.
     */
    public void cancelProgressTask() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * The tag lets transferStateTo hide the button again after its state callbacks have shown it.
     */
    public void hideStartButton() {
        this.startButton.setVisibility(GONE);
        this.startButton.setTag(R.id.Z, true);
    }

    public void showStartButton() {
        this.startButton.setVisibility(VISIBLE);
        this.startButton.setTag(R.id.Z, false);
    }

    /**
     * Toggles only between started and paused; in any other state the bottom play button does
     * nothing.
     */
    @Override
    public void clickStartBottom() {
        if (mMediaPlayerManager.isCurrentStarted(this)) {
            this.pauseSelf();
        } else if (mMediaPlayerManager.isCurrentPaused(this)) {
            this.continuePlay();
        }
    }

    /**
     * The manual flag surrounds only the start or continue call and is cleared whether or not
     * checkFourGWarn allowed it. From normal or completed, playback starts at 0; from paused, it
     * resumes.
     */
    public void clickStart() {
        if (this.isNormal() || this.isCompleted()) {
            setManual(true);
            if (mMediaPlayerManager.checkFourGWarn(this)) {
                this.start();
            }
            setManual(false);
        } else if (this.isPause()) {
            setManual(true);
            if (mMediaPlayerManager.checkFourGWarn(this)) {
                this.continuePlay();
            }
            setManual(false);
        } else if (this.isStart()) {
            this.pauseSelf();
        }
    }

    @Override
    public void continuePlay() {
        mMediaPlayerManager.startPlayback(this);
    }

    @Override
    public boolean enableShow4GTip() {
        return this.show4GTip;
    }

    public void setShowFourGTip(boolean show) {
        this.show4GTip = show;
    }

    public interface BottomVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public void setBottomVisibilityListener(BottomVisibilityListener callback) {
        this.bottomVisibilityListener = callback;
    }

    public ImageView getThumb() {
        return thumbView;
    }

    public interface ThumbListener {
        void onThumbReady(ImageView thumb);
    }

    /**
     * While playing, the focus state is cleared before pausing, so windowFocusPaused stays false
     * and a later window focus gain will not resume playback. Otherwise the view is fully reset.
     */
    @Override
    public void onAudioFocusLoss(boolean isPlaying) {
        if (isPlaying) {
            this.resetFocusState();
            this.pauseSelf();
        } else {
            this.reset();
        }
    }

    /**
     * Preparing and paused also count as playing.
     */
    public boolean isPlaying() {
        return isPrepare() || isStart() || isPause();
    }

    public boolean isPrepare() {
        return mMediaPlayerManager.isCurrentPrepared(this);
    }

    @Override
    public boolean isNormal() {
        return mMediaPlayerManager.isNotCurrentOrEnded(this);
    }

    public boolean isStart() {
        return mMediaPlayerManager.isCurrentStarted(this);
    }

    public boolean isPause() {
        return mMediaPlayerManager.isCurrentPaused(this);
    }

    /**
     * Reports the manager's seeking check; transferStateTo and retryAfterError treat the same
     * check as the error state.
     */
    public boolean isError() {
        return mMediaPlayerManager.isCurrentSeeking(this);
    }

    public boolean isBuffering() {
        return mMediaPlayerManager.isCurrentBuffering(this);
    }

    public boolean isCompleted() {
        return mMediaPlayerManager.isCurrentCompleted(this);
    }

    public boolean isBottomVisible() {
        return bottomControls.getVisibility() == VISIBLE;
    }

    /**
     * Returns null unless the manager reports started, paused or completed for this view.
     */
    public Bitmap getBitmap() {
        if (isStart() || isPause() || isCompleted()) {
            return mMediaPlayerManager.getCurrentFrame(this);
        }
        return null;
    }

    public void setContinueProgress(long continueProgress) {
        this.continueProgress = continueProgress;
    }

    public ArrayList<PlayerObserver> getPlayListeners() {
        return playListeners;
    }

    public ArrayList<PrepareEndListener> getPrepareEndListeners() {
        return prepareEndListeners;
    }

    /**
     * Schedules only when no task is pending, so repeated touch-ups do not stack tasks. After it
     * fires, hideTask stays set until cancelHideTask runs; a touch-down or
     * setBottomVisibility(false) clears it.
     */
    public void scheduleHideTask() {
        if (hideTask == null) {
            cancelHideTask();
            hideTimer = new Timer();
            hideTask = new HideBottomTask(this);
            hideTimer.schedule(hideTask, 3000);
        }
    }

    public void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    public void cancelTimers() {
        cancelProgressTask();
        cancelHideTask();
    }

    /**
     * Called when the bottom bar is shown, so progress updates and the auto-hide run only while
     * the controls are visible.
     */
    public void startTimers() {
        startProgressTask();
        scheduleHideTask();
    }

    @Override
    public void toast(@StringRes int resId) {
        toast(getResources().getString(resId));
    }

    /**
     * Messages go to the static VideoUtils.listener. Nothing happens when isToastEnabled is false
     * or no listener is set.
     */
    @Override
    public void toast(String msg) {
        if (isToastEnabled()) {
            StringListener stringListener = VideoUtils.listener;
            if (stringListener != null) {
                stringListener.onValue(msg);
            }
        }
    }

    /**
     * Runs on the Timer thread. The weak reference does not keep a detached view alive, and the
     * actual hide is posted to the view's UI thread because views may only be changed there.
     */
    public static class HideBottomTask extends TimerTask {
        public WeakReference<PPVideoView> viewRef;

        public HideBottomTask(PPVideoView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            final PPVideoView view = viewRef.get();
            if (view != null) {
                view.post(() -> view.hideBottomWhilePlaying());
            }
        }
    }

    /**
     * Position and duration are read inside the posted lambda, on the UI thread, at each 300 ms
     * tick.
     */
    public static class ProgressTask extends TimerTask {
        public WeakReference<PPVideoView> viewRef;

        public ProgressTask(PPVideoView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            final PPVideoView view = viewRef.get();
            if (view != null) {
                view.post(
                        () -> view.updateProgress((int) view.getProgress(), (int) view.getDuration())
                );
            }
        }
    }

    /**
     * An empty URL only shows a toast; BEFORE is still notified and startPlayer is still called.
     * Observers hear BEFORE before the manager is asked to start.
     */
    public void startPlayback(boolean mute, boolean muteChange, int startProgress) {
        setMute(mute);
        if (TextUtils.isEmpty(getUrl())) {
            toast(R.string.f);
        }
        notifyPlayCallback(PlayState.BEFORE);
        mMediaPlayerManager.startPlayer(this, mute, muteChange, getScaleType(), startProgress);
    }

    /**
     * The inherited state field is set before any observer runs, so observers reading it see the
     * new value. COMPLETE and any state not listed fall through to onComplete. Observers must not
     * add or remove listeners from inside a callback, because the for-each loop would throw
     * ConcurrentModificationException.
     */
    public void notifyPlayCallback(PlayState playState) {
        state = playState;
        for (PlayerObserver callback : playListeners) {
            switch (state) {
                case NORMAL:
                    callback.onNormal(this);
                    break;
                case BEFORE:
                    callback.onBefore(this);
                    break;
                case PREPARE:
                    callback.onPrepare(this);
                    break;
                case START:
                    callback.onStart(this);
                    break;
                case BUFFER:
                    callback.onBuffer(this);
                    break;
                case PAUSE:
                    callback.onPause(this);
                    break;
                case RESET:
                    callback.onReset(this);
                    break;
                case ERROR:
                    callback.onError(this);
                    break;
                case COMPLETE:
                default:
                    callback.onComplete(this);
                    break;
            }
        }
    }

    /**
     * Without a network it only shows a toast. In the seeking state it restarts from 0 and then
     * overrides the overlays with mask and loading. When paused it resumes through
     * clickStartBottom.
     */
    public void retryAfterError() {
        if (VideoUtils.isNetworkConnected(context)) {
            if (mMediaPlayerManager.isCurrentSeeking(this)) {
                start();
                hideOverlays();
                maskView.setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
            } else if (mMediaPlayerManager.isCurrentPaused(this)) {
                clickStartBottom();
            }
        } else {
            toast(R.string.h);
        }
    }

    public void toggleFullscreen() {
        if (isFullscreen()) {
            this.exitFullscreen();
        } else {
            this.enterFullscreen();
        }
    }

    /**
     * Acts only on a fullscreen instance, and assumes context is an Activity. The tag read under
     * R.id.b0 is the origin view that enterFullscreen stored; the two Boolean tags set alongside
     * it are unboxed without null checks, so both must be present whenever that tag is.
     */
    public void exitFullscreen() {
        if (isFullscreen()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams windowAttributes = ((Activity) context).getWindow().getAttributes();
                windowAttributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                ((Activity) context).getWindow().setAttributes(windowAttributes);
            }
            PPVideoView originView = (PPVideoView) this.getTag(R.id.b0);
            if (originView != null) {
                Boolean wasStatusBarShown = (Boolean) this.getTag(R.id.Y);
                if (wasStatusBarShown) {
                    VideoUtils.exitFullScreen(context);
                }
                Boolean wasRotationDisabled = (Boolean) this.getTag(R.id.f0);
                // In the rotation path this view moves state back to the origin, removes itself
                // from the decor view and clears the decor tag. Detaching then triggers
                // releasePlayer on it. The origin shows its controls again if it ended up started
                // or paused. Otherwise both views are handed to VideoUtils.animateVideoShrink.
                if (wasRotationDisabled) {
                    VideoUtils.setRequestedOrientation(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    transferStateTo(originView);
                    ViewGroup rootView = VideoUtils.getDecorView(context);
                    rootView.removeView(this);
                    rootView.setTag(R.id.a0, null);

                    if (mMediaPlayerManager.isCurrentStarted(originView) || mMediaPlayerManager.isCurrentPaused(originView)) {
                        originView.setBottomVisibility(true);
                    }
                } else {
                    VideoUtils.animateVideoShrink(this, originView);
                }
            }
        }
    }

    /**
     * Reflection on the single Context constructor gives the fullscreen copy the same subclass. If
     * that constructor is missing or throws, a plain PPVideoView is used instead. The fullscreen
     * field is set directly because that constructor leaves it false.
     */
    public PPVideoView newViewInstance() {
        PPVideoView newInstance;
        try {
            newInstance = this.getClass().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            newInstance = new PPVideoView(context);
        }
        newInstance.fullscreen = true;
        return newInstance;
    }

    /**
     * The copy fills the decor view and is tagged on it. Landscape orientation is forced when
     * isFullscreenDisabled is true; otherwise the expand animation runs. transferStateTo runs
     * before the listener lists are copied, so the callbacks it replays on the new view reach no
     * observers, while this view's reset still notifies RESET and NORMAL to the original ones.
     */
    public PPVideoView enterFullscreen() {
        boolean wasStatusBarShown = VideoUtils.enterFullScreen(context);
        PPVideoView fullscreenPlayer = this.newViewInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams windowAttributes = ((Activity) context).getWindow().getAttributes();
            windowAttributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            ((Activity) context).getWindow().setAttributes(windowAttributes);
            fullscreenPlayer.findViewById(R.id.r).setFitsSystemWindows(true);
        }
        ViewGroup rootView = VideoUtils.getDecorView(context);
        rootView.addView(fullscreenPlayer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setTag(R.id.a0, fullscreenPlayer);

        boolean allowRotation = this.isFullscreenDisabled();
        if (allowRotation) {
            VideoUtils.setRequestedOrientation(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            VideoUtils.animateVideoExpand(this, fullscreenPlayer);
        }
        transferStateTo(fullscreenPlayer);
        fullscreenPlayer.addPlayListener(this.playListeners);
        fullscreenPlayer.addPrepareEndListeners(this.prepareEndListeners);

        fullscreenPlayer.setId(R.id.a0);
        // exitFullscreen reads these three tags back: the origin view, the result of
        // VideoUtils.enterFullScreen, and whether the rotation path was taken.
        fullscreenPlayer.setTag(R.id.b0, this);
        fullscreenPlayer.setTag(R.id.Y, wasStatusBarShown);
        fullscreenPlayer.setTag(R.id.f0, allowRotation);

        fullscreenPlayer.setBottomVisibility(true);
        fullscreenPlayer.backButton.setVisibility(VISIBLE);
        setFullscreenShrinkButton(fullscreenPlayer);
        return fullscreenPlayer;
    }

    /**
     * Called by the auto-hide task and by transferStateTo; a paused view keeps its controls
     * visible.
     */
    public void hideBottomWhilePlaying() {
        if (this.mMediaPlayerManager.isCurrentStarted(this)) {
            this.setBottomVisibility(false);
        }
    }

    /**
     * Ends with setBottomVisibility(false), which cancels both timers. Callers that want the
     * timers running, such as onStart and onPause, call setBottomVisibility(true) afterwards.
     */
    public void hideOverlays() {
        bottomMask.setVisibility(GONE);
        maskView.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        startButton.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        thumbView.setVisibility(GONE);
        setBottomVisibility(false);
    }

    /**
     * The visibility callback fires only while attached to a window. Showing restarts both timers,
     * progress every 300 ms and auto-hide after 3 s; hiding cancels both, so the time labels stop
     * updating while the bar is hidden.
     */
    public void setBottomVisibility(boolean visible) {
        bottomMask.setVisibility(visible ? VISIBLE : GONE);
        bottomControls.setVisibility(visible ? VISIBLE : GONE);
        maskView.setVisibility(visible ? VISIBLE : GONE);
        if (ViewCompat.isAttachedToWindow(this)) {
            bottomVisibilityListener.onVisibilityChanged(visible);
        }
        if (visible) {
            startTimers();
        } else {
            cancelTimers();
        }
    }

    /**
     * Ignored unless the manager reports started or paused.
     */
    public void toggleBottomVisibility() {
        if (this.isStart() || this.isPause()) {
            this.setBottomVisibility(!(this.bottomControls.getVisibility() == VISIBLE));
        }
    }

    public int resolveColor(@ColorRes int colorResId) {
        return this.context.getResources().getColor(colorResId);
    }

    /**
     * Every lookup assumes the inflated layout contains these ids. The seek bar max of 10000
     * matches the scale in updateProgress and the value passed to seekToPercent.
     */
    public void initView() {
        touchArea = findViewById(R.id.r);
        videoContainer = (FrameLayout) findViewById(R.id.O);
        maskView = findViewById(R.id.L);
        backButton = (ImageView) findViewById(R.id.V);
        bottomMask = findViewById(R.id.z);
        bottomControls = (LinearLayout) findViewById(R.id.w);
        errorLayout = (FrameLayout) findViewById(R.id.x);
        startButton = (ImageView) findViewById(R.id.M);
        bottomPlayButton = (ImageView) findViewById(R.id.E);
        fullscreenButton = (ImageView) findViewById(R.id.v);
        loadingView = (ProgressBar) findViewById(R.id.A);
        seekBar = (SeekBar) findViewById(R.id.J);
        currentTimeView = (TextView) findViewById(R.id.s);
        durationView = (TextView) findViewById(R.id.W);
        thumbView = (PPImageView) findViewById(R.id.R);

        ViewGroup.LayoutParams lp = startButton.getLayoutParams();
        lp.width = (int) startButtonWidth;
        lp.height = (int) startButtonHeight;
        startButton.setLayoutParams(lp);

        startButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        touchArea.setOnClickListener(this);
        thumbView.bindPlayer(this);
        seekBar.setMax(10000);
    }

    /**
     * A seek finished while paused resumes playback.
     */
    @Override
    public void onSeekComplete() {
        if (this.isPause()) {
            this.continuePlay();
        }
    }

    /**
     * The loading overlay appears only when the manager's 4G check passes.
     */
    @Override
    public void onPrepare() {
        if (mMediaPlayerManager.checkFourGWarn(this)) {
            this.showPreparing();
        }
    }

    /**
     * Listeners run before the saved position is restored. The position is then set to -1 so a
     * later prepare does not seek again. Example: reset saves 42000, and the next prepare seeks
     * there once.
     */
    @Override
    public void onPrepareEnd() {
        Logger.e(TAG, "onPrepareEnd()");
        for (PrepareEndListener listener : prepareEndListeners) {
            listener.onPrepareEnd(this);
        }
        if (shouldRestoreProgress()) {
            if (continueProgress > 0L) {
                mMediaPlayerManager.seekTo(this, continueProgress);
                setContinueProgress(INVALID_PLAY_PROGRESS);
            }
        }
    }

    /**
     * hideOverlays cancels the timers and setBottomVisibility(true) restarts them, so each start
     * begins a fresh 3 s auto-hide. The loading view is shown again if still buffering, because
     * hideOverlays just hid it.
     */
    @Override
    public void onStart() {
        Logger.e(TAG, "onStart()");
        hideOverlays();
        if (this.isBuffering()) {
            loadingView.setVisibility(VISIBLE);
        }
        bottomPlayButton.setSelected(true);
        setBottomVisibility(true);
        notifyPlayCallback(PlayState.START);
    }

    /**
     * The idle overlay: thumbnail, start button and mask over a hidden bottom bar.
     */
    @Override
    public void onNormal() {
        Logger.e(TAG, "onNormal()");
        hideOverlays();
        thumbView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        notifyPlayCallback(PlayState.NORMAL);
    }

    @Override
    public void onBuffering() {
        Logger.e(TAG, "onBuffering()");
        startButton.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        notifyPlayCallback(PlayState.BUFFER);
    }

    @Override
    public void onBufferEnd() {
        Logger.e(TAG, "onBufferEnd()");
        loadingView.setVisibility(GONE);
    }

    /**
     * Showing the bar restarts the progress task; the check inside the delayed block skips the
     * cancel if playback resumed within the delay.
     */
    @Override
    public void onPause() {
        Logger.e(TAG, "onPause()");
        hideOverlays();
        startButton.setVisibility(VISIBLE);
        bottomPlayButton.setSelected(false);
        setBottomVisibility(true);
        notifyPlayCallback(PlayState.PAUSE);
        // Cancel progress task 300ms later.
        this.postDelayed(() -> {
            if (this.isPause()) {
                this.cancelProgressTask();
            }
        }, 300);
    }

    /**
     * Acts only when started or preparing: it pauses first, then draws the error overlay.
     */
    @Override
    public void onNetDisconnect() {
        if (mMediaPlayerManager.isCurrentStarted(this) ||
                mMediaPlayerManager.isCurrentPrepared(this)) {
            this.pauseSelf();
            this.onError();
        }
    }

    @Override
    public void onError() {
        Logger.e(TAG, "onError()");
        hideOverlays();
        errorLayout.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        if (!VideoUtils.isNetworkConnected(context)) {
            toast(R.string.h);
        }
        notifyPlayCallback(PlayState.ERROR);
    }

    @Override
    public void onAutoComplete() {
    }

    /**
     * In fullscreen it may exit first, which in the rotation path moves state to the origin view.
     * COMPLETE is then still notified from this view.
     */
    @Override
    public void onComplete() {
        Logger.e(TAG, "onComplete()");
        hideOverlays();
        startButton.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        thumbView.setVisibility(VISIBLE);
        if (this.isFullscreen() && shouldExitFullscreenOnComplete()) {
            this.exitFullscreen();
        }
        notifyPlayCallback(PlayState.COMPLETE);
    }

    /**
     * Dispatches on the ids wired in initView; a replacement start button keeps the old id. The
     * tracking call runs after every click, whatever the id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.M) {
            clickStart();
        } else if (v.getId() == R.id.x) {
            retryAfterError();
        } else if (v.getId() == R.id.E) {
            this.clickStartBottom();
        } else if (v.getId() == R.id.v) {
            this.toggleFullscreen();
        } else if (v.getId() == R.id.r) {
            this.handleContainerClick();
        } else if (v.getId() == R.id.V) {
            this.handleBackClick();
        }
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    public void handleBackClick() {
        if (this.isFullscreen()) {
            this.exitFullscreen();
        }
    }

    /**
     * When ClickHelper reports a double click, playback is toggled and the controls are shown; a
     * single click only toggles the controls.
     */
    public void handleContainerClick() {
        if (ClickHelper.isDoubleClick(R.id.r)) {
            this.clickStart();
            this.setBottomVisibility(true);
        } else {
            this.toggleBottomVisibility();
        }
    }

    /**
     * Unmuted start from position 0.
     */
    @Override
    public void start() {
        this.startPlayback(false, false, 0);
    }

    @Override
    public void start(boolean mute, boolean muteChange) {
        this.startPlayback(mute, muteChange, 0);
    }

    /**
     * Idle views redraw the idle overlay. The focus count is cleared so losses counted before
     * attaching cannot swallow the next focus gain.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        if (this.isNormal()) {
            this.onNormal();
        }
        focusCount = 0;
    }

    /**
     * Any removal from the window releases the player, including exitFullscreen removing the
     * fullscreen copy after the binding has moved back.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.releasePlayer();
    }

    /**
     * A focus gain clears focusInterrupted before counting, so an interrupt suppresses only
     * losses. Example: while interrupted, a loss is skipped without counting. The next gain takes
     * the count from 0 to -1, which is clamped to 0, and resumeOnFocus(true) then acts only if
     * windowFocusPaused is set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            focusInterrupted = false;
        }
        if (!focusInterrupted && !updateFocusCount(hasWindowFocus)) {
            this.resumeOnFocus(hasWindowFocus);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops every ancestor from intercepting the drag, and stops progress ticks so they do not
     * move the thumb under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        requestDisallowInterceptTouchEvent(seekBar, true);
        this.cancelProgressTask();
    }

    /**
     * Seeks with the seek bar value on its 0 to 10000 scale.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        requestDisallowInterceptTouchEvent(seekBar, false);
        this.startProgressTask();
        mMediaPlayerManager.seekToPercent(this, seekBar.getProgress());
    }

    /**
     * Starts only when no task is pending; the first tick runs at once and then every 300 ms.
     */
    public void startProgressTask() {
        if (progressTask == null) {
            cancelProgressTask();
            progressTimer = new Timer();
            progressTask = new ProgressTask(this);
            progressTimer.schedule(progressTask, 0, 300);
        }
    }

    /**
     * Walks every ancestor up to the root, not only the direct parent.
     */
    public void requestDisallowInterceptTouchEvent(View view, boolean disallowIntercept) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            parent = parent.getParent();
        }
    }

    @Override
    public boolean isWindowFocusPause() {
        return windowFocusPaused;
    }

    /**
     * The position is saved only when the manager reports started or paused and restoring is
     * allowed. RESET is notified before the release; then the timers stop, the idle overlay is
     * drawn, which notifies NORMAL, and the screen may sleep again.
     */
    @Override
    public void reset() {
        Logger.e(TAG, "reset()");
        if (shouldRestoreProgress() &&
                (mMediaPlayerManager.isCurrentStarted(this) ||
                        mMediaPlayerManager.isCurrentPaused(this))) {
            setContinueProgress(mMediaPlayerManager.getCurrentPosition(this));
        }
        notifyPlayCallback(PlayState.RESET);
        mMediaPlayerManager.release(this);
        this.cancelTimers();
        onNormal();
        VideoUtils.allowScreenSleep(this);
    }
}
