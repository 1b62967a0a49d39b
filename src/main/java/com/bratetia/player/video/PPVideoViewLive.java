/*
 * A video player view that adds a live-stream layout and an overlay of scrolling danmaku comments
 * to a base player. Text strings enter a queue through addDanmaku; once showDanmaku has prepared
 * the DanmakuView, a one-second Rx interval takes one queued item per tick on the main thread, and
 * sendDanmaku styles it and adds it to the view. Player lifecycle callbacks (prepare end, pause,
 * start, complete, error, detach) show, pause, resume, hide or release the overlay, and
 * resetDanmaku empties the queue and disposes the timers. Whether the overlay is on is kept in
 * shared preferences, and entering or leaving fullscreen resizes the view, restyles visible items
 * and swaps the active listeners with a saved set.
 */
package com.bratetia.player.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.player.R;
import com.bratetia.player.source.DanmakuEnqueueTask;
import com.bratetia.player.source.DanmakuQueue;
import com.bratetia.player.source.PPVideoObject;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import cn.bratetia.android.logger.Logger;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import sk.VideoUtils;

import playercore.LiveControl;
import player.PlayerObserver;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Suppresses lint's SparseArray suggestion for the Integer-keyed HashMaps built in initDanmaku,
 * whose maps are passed to the danmaku context setters.
 */
@SuppressLint("UseSparseArrays")
public class PPVideoViewLive extends PPVideoView implements DrawHandler.Callback {
    /**
     * Preference key and file name for the overlay on/off flag; an absent flag reads as on.
     */
    public static final String PREF_KEY_DANMAKU = "key_danmaku";
    public static final String PREFS_NAME = "name_danmaku";

    public ImageView danmakuToggle;

    public Danmakus danmakuSource;
    public DanmakuQueue danmakuQueue;
    public DanmakuView danmakuView;

    public DanmakuContext danmakuContext;
    public CompositeDisposable disposables;
    /**
     * Scroll speed factor applied when the danmaku context is configured; setDanmakuDuration
     * replaces it.
     */
    public float mDanmakuSpeed = 2.1f;

    /**
     * View id held while fullscreen, because enterFullscreen swaps in the fullscreen id and
     * exitFullscreen puts this one back.
     */
    public int savedViewId = 0;
    /**
     * Holds the listener set that is not active. swapState exchanges it with the base fields on
     * every fullscreen change, so normal and fullscreen modes each keep their own listeners. It
     * starts as a no-op callback and an empty list.
     */
    public BottomVisibilityListener savedState = VideoUtils.createNoOpVideoEventCallback();
    public ArrayList<PlayerObserver> savedItems = new ArrayList<>();

    public FullscreenListener fullscreenListener;
    public DanmakuVisibilityListener danmakuListener;

    /**
     * Assigned during field initialization, which runs after the super constructor returns, so the
     * manager must already exist by then; callers check it for null.
     */
    public final LiveControl liveControl = mMediaPlayerManager.getLiveControl();

    public PPVideoViewLive(@NonNull Context context) {
        this(context, null);
    }

    public PPVideoViewLive(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPVideoViewLive(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Mode 0 is the value setUpLive and setUpLiveUrl treat as live.
        setMediaType(0);
    }

    public boolean isDanmakuEnabled() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEY_DANMAKU, true);
    }

    /**
     * The toggle is GONE for non-live media or when hideDanmaku was requested, so both the toggle
     * and the stored flag must allow it.
     */
    public boolean isDanmakuVisible() {
        return danmakuToggle.getVisibility() == VISIBLE
                && isDanmakuEnabled();
    }

    public final void notifyDanmakuState(boolean isShow) {
        if (danmakuListener != null) {
            if (isShow) {
                danmakuListener.onDanmakuShow();
            } else {
                danmakuListener.onDanmakuHide();
            }
        }
    }

    /**
     * Only acts on a prepared view. The reset also disposes the interval timer, which is why
     * resumeDanmaku starts a new one.
     */
    public void pauseDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
            resetDanmaku();
        }
    }

    /**
     * Nulling the view makes the next showDanmaku run initDanmaku again, which reuses the existing
     * source, queue, context and disposables.
     */
    public final void releaseDanmaku() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
            resetDanmaku();
        }
    }

    /**
     * Exchanges the active and saved listener sets; two calls restore the original pairing.
     */
    public final void swapState() {
        final BottomVisibilityListener oldState = bottomVisibilityListener;
        bottomVisibilityListener = savedState;
        savedState = oldState;
        final ArrayList<PlayerObserver> oldItems = playListeners;
        playListeners = savedItems;
        savedItems = oldItems;
    }

    /**
     * Resumes only a paused view, restarts the timer disposed at pause, and shows the items only
     * if the toggle and the stored flag both allow it.
     */
    public final void resumeDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
                startDanmakuTimer();
                if (isDanmakuVisible()) {
                    danmakuView.show();
                }
            }
        }
    }

    /**
     * The toggle appears only for live media with hideDanmaku false. For example, mode 1 gives
     * GONE whatever hideDanmaku is.
     */
    public void setUpLive(PPVideoObject object, int mode, boolean hideDanmaku) {
        setUp(object);
        setMediaType(mode);
        final boolean isLive = mode == 0;
        danmakuToggle.setVisibility(!isLive || hideDanmaku ? GONE : VISIBLE);
        setLiveLayout(isLive);
    }

    /**
     * Same as setUpLive, but the source is given as a URL string.
     */
    public void setUpLiveUrl(String url, int mode, boolean hideDanmaku) {
        setUp(url);
        setMediaType(mode);
        final boolean isLive = mode == 0;
        danmakuToggle.setVisibility(!isLive || hideDanmaku ? GONE : VISIBLE);
        setLiveLayout(isLive);
    }

    /**
     * Initializes the view on first use. Each call subscribes a new interval, and resetDanmaku
     * disposes all of them at once.
     */
    public void showDanmaku() {
        Logger.e("showDanmaku");
        if (danmakuView == null) {
            initDanmaku();
        }
        danmakuView.show();
        startDanmakuTimer();
    }

    /**
     * The interval first fires after one second. Results are observed on the main thread so the
     * view is changed on the UI thread, and an empty queue yields null, which is skipped.
     */
    public final void startDanmakuTimer() {
        final Disposable disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    final DanmakuEnqueueTask danmaku = danmakuQueue.get();
                    if (danmaku != null) {
                        sendDanmaku(danmaku);
                    }
                });
        disposables.add(disposable);
        notifyDanmakuState(true);
    }

    public void startLiveFeed() {
        if (liveControl != null) {
            liveControl.start();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_video_live;
    }

    @Override
    public void initView() {
        super.initView();
        danmakuToggle = findViewById(R.id.danmaku_toggle);
        danmakuToggle.setOnClickListener(this);
    }

    /**
     * Needs initDanmaku to have run, since it reads danmakuContext. The duration follows the
     * current speed factor, the time is the view's current time so the item shows at once, and the
     * text colour depends on the highlight flag.
     */
    public void sendDanmaku(DanmakuEnqueueTask danmaku) {
        if (danmakuView != null && danmaku != null) {
            danmaku.duration.setFactor(danmakuContext.scrollSpeedFactor);
            danmaku.padding = VideoUtils.dpToPx(context, 1.0f);
            danmaku.priority = 0;
            danmaku.outlined = true;
            danmaku.setTime(danmakuView.getCurrentTime());
            danmaku.textSize = getDanmakuTextSize();
            danmaku.textColor = resolveColor(danmaku.isHighlighted() ? R.color.danmaku_highlight : R.color.danmaku_normal);
            danmaku.borderColor = resolveColor(R.color.danmaku_border);
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * 23sp in fullscreen and 18sp otherwise, converted to pixels for the current display.
     */
    private float getDanmakuTextSize() {
        return VideoUtils.spToPx(context, isFullscreen() ? 23.0f : 18.0f);
    }

    /**
     * The selected state before the click decides the action: unselected starts the overlay and
     * the live feed, selected hides them and stops the feed. The new state is then stored. The
     * tracking call runs for every click, not only for the toggle.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.danmaku_toggle) {
            final boolean selected = danmakuToggle.isSelected();
            danmakuToggle.setSelected(!selected);
            if (!selected) {
                startDanmaku();
                startLiveFeed();
            } else {
                hideDanmaku();
                stopLiveFeed();
            }
            setDanmakuDisplay(!selected);
        }
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        hideDanmaku();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isFullscreen()) {
            releaseDanmaku();
        }
    }

    @Override
    public void onError() {
        super.onError();
        hideDanmaku();
    }

    public void onReset() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isFullscreen()) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseDanmaku();
    }

    @Override
    public void onPrepareEnd() {
        super.onPrepareEnd();
        if (isDanmakuVisible()) {
            danmakuToggle.setSelected(true);
            showDanmaku();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        resumeDanmaku();
    }

    /**
     * Ignored for empty text, or before initDanmaku has created the queue.
     */
    public void addDanmaku(String danmaku) {
        if (danmakuQueue != null && !TextUtils.isEmpty(danmaku)) {
            danmakuQueue.add(danmaku);
        }
    }

    public void setDanmakuListener(DanmakuVisibilityListener listener) {
        this.danmakuListener = listener;
    }

    /**
     * Bypasses the queue and is shown right away; sendDanmaku does nothing while the view is null.
     */
    public void sendNormalDanmaku(String danmaku) {
        if (!TextUtils.isEmpty(danmaku)) {
            final DanmakuEnqueueTask task = new DanmakuEnqueueTask(danmakuQueue);
            task.text = danmaku;
            task.top = false;
            sendDanmaku(task);
        }
    }

    public void sendTopDanmaku(String danmaku) {
        if (!TextUtils.isEmpty(danmaku)) {
            final DanmakuEnqueueTask task = new DanmakuEnqueueTask(danmakuQueue);
            task.text = danmaku;
            task.top = true;
            sendDanmaku(task);
        }
    }

    /**
     * The write through apply is asynchronous, but later reads in this process already see the new
     * value.
     */
    public void setDanmakuDisplay(boolean visible) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_KEY_DANMAKU, visible).apply();
    }

    public void setDanmakuDuration(long duration) {
        // The duration is cast to float before the division, so the fraction is kept. For
        // example, 7600 gives 2.0 and 1900 gives 0.5.
        mDanmakuSpeed = (float) duration / 3800L;
        // With no context yet, the value waits in mDanmakuSpeed until initDanmaku applies it.
        if (danmakuContext != null) {
            danmakuContext.setScrollSpeedFactor(mDanmakuSpeed);
        }
    }

    /**
     * Live layout shows the live label and hides the position, duration and seek bar; non-live
     * does the opposite.
     */
    public void setLiveLayout(boolean isLive) {
        findViewById(R.id.live_label).setVisibility(isLive ? VISIBLE : GONE);
        currentTimeView.setVisibility(isLive ? GONE : VISIBLE);
        durationView.setVisibility(isLive ? GONE : VISIBLE);
        seekBar.setVisibility(isLive ? GONE : VISIBLE);
    }

    public void setNormalExpandButton(PPVideoView videoView) {
        videoView.fullscreenButton.setImageResource(R.drawable.ic_video_expand);
    }

    public void setOnFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    /**
     * After 100 ms the overlay is paused again if playback has not started. That pause resets the
     * overlay, disposing the interval just started.
     */
    public void startDanmaku() {
        showDanmaku();
        final Disposable disposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!isStart()) {
                        pauseDanmaku();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void prepared() {
        danmakuView.start();
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {

    }

    /**
     * Clears the source collection and the items on screen; the pending queue is left as it is.
     */
    public final void clearDanmaku() {
        if (danmakuSource != null) {
            danmakuSource.clear();
        }
        if (danmakuView != null) {
            danmakuView.clear();
        }
    }

    /**
     * The parser hands the view the shared danmakuSource, so the view starts from whatever that
     * collection holds.
     */
    public final BaseDanmakuParser createDanmakuCallback() {
        return new BaseDanmakuParser() {
            @Override
            public IDanmakus parse() {
                return danmakuSource;
            }
        };
    }

    @Override
    public void exitFullscreen() {
        // Does nothing unless fullscreen. On Android P and later it restores short-edge cutout
        // layout and removes the root's system-window fitting and padding.
        if (isFullscreen()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                        .getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                ((Activity) context).getWindow().setAttributes(lp);
                final View decorView = findViewById(R.id.video_root);
                decorView.setFitsSystemWindows(false);
                decorView.setPadding(0, 0, 0, 0);

            }
            // Holds the value returned by VideoUtils.enterFullScreen in enterFullscreen; only when
            // it was true is the matching exit call made.
            final boolean flag = (boolean) getTag(R.id.tag_status_bar);
            if (flag) {
                VideoUtils.exitFullScreen(context);
            }
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
            videoContainer.requestLayout();
            VideoUtils.getDecorView(context).setTag(R.id.fullscreen_player, null);
            setId(savedViewId);
            fullscreen = false;
            backButton.setVisibility(GONE);
            setNormalExpandButton(this);
            VideoUtils.setRequestedOrientation(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(false);
            }
            // fullscreen is already false here, so the visible items are resized back to 18sp
            // before the listeners are swapped.
            updateDanmakuSize();
            swapState();
        }
    }

    @Override
    public PPVideoView enterFullscreen() {
        // The result is stored as a tag so exitFullscreen can decide whether to undo it.
        boolean statusBarVisible = VideoUtils.enterFullScreen(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                    .getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            ((Activity) context).getWindow().setAttributes(lp);
            final View decorView = findViewById(R.id.video_root);
            decorView.setFitsSystemWindows(true);
        }
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        videoContainer.requestLayout();
        VideoUtils.getDecorView(context).setTag(R.id.fullscreen_player, this);
        // The current id must be saved before setId replaces it, or exitFullscreen would restore
        // the fullscreen id.
        savedViewId = getId();
        setId(R.id.fullscreen_player);
        setTag(R.id.tag_status_bar, statusBarVisible);
        fullscreen = true;
        backButton.setVisibility(VISIBLE);
        setFullscreenShrinkButton(this);
        VideoUtils.setRequestedOrientation(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
        // fullscreen is set to true earlier, so getDanmakuTextSize returns the 23sp size for the
        // items already on screen.
        updateDanmakuSize();
        swapState();
        return this;
    }

    /**
     * Resets the text size of each visible item and invalidates it so it is measured again; items
     * added later get their size in sendDanmaku.
     */
    public final void updateDanmakuSize() {
        if (danmakuView != null && danmakuView.getCurrentVisibleDanmakus() != null) {
            for (BaseDanmaku item : danmakuView.getCurrentVisibleDanmakus().getCollection()) {
                item.textSize = getDanmakuTextSize();
                danmakuView.invalidateDanmaku(item, true);
            }
        }
    }

    /**
     * Keeps the view itself, so a later showDanmaku skips initialization.
     */
    public void hideDanmaku() {
        if (danmakuView != null) {
            danmakuView.hide();
            resetDanmaku();
        }
    }

    /**
     * CompositeDisposable.clear disposes every timer yet still accepts new ones, so later start
     * calls can add to it.
     */
    public final void resetDanmaku() {
        danmakuQueue.clear();
        if (disposables != null) {
            disposables.clear();
        }
        notifyDanmakuState(false);
    }

    public void stopLiveFeed() {
        if (liveControl != null) {
            liveControl.stop();
        }
    }

    /**
     * Source, queue, context and disposables are created only once, so a second run after
     * releaseDanmaku reuses them with a freshly found view.
     */
    public final void initDanmaku() {
        danmakuView = findViewById(R.id.danmaku_view);
        if (danmakuSource == null) {
            danmakuSource = new Danmakus();
        }
        // Maps keyed by danmaku type: type 1 is limited to 2 lines, and overlap prevention is
        // enabled for types 1 and 5.
        final HashMap<Integer, Integer> maxLinesPair = new HashMap<>(1);
        maxLinesPair.put(1, 2);
        final HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(2);
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        if (danmakuQueue == null) {
            danmakuQueue = new DanmakuQueue(100);
        }
        if (danmakuContext == null) {
            danmakuContext = DanmakuContext.create();
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Runs on every init, so a speed set through setDanmakuDuration is applied again here.
        danmakuContext.setDanmakuStyle(DanmakuContext.DANMAKU_STYLE_STROKEN, 4f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(mDanmakuSpeed)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(0);

        // The callback must be set before prepare so that prepared() is called and starts the
        // view.
        danmakuView.setCallback(this);
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.prepare(createDanmakuCallback(), danmakuContext);
    }

    /**
     * Called with the new state after enterFullscreen or exitFullscreen has changed the layout.
     */
    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullScreen);
    }

    /**
     * Fired through notifyDanmakuState: show when the timer starts, hide on every reset.
     */
    public interface DanmakuVisibilityListener {

        void onDanmakuShow();

        void onDanmakuHide();
    }
}
