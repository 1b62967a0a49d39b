/*
 * Coordinates one shared ExoMediaPlayer with at most one current IPlayerView, which is held only
 * through a weak reference so the manager never keeps a view alive. startPlayer binds a view and
 * prepares media. startPlayback then either starts audio or runs the auto-play and mobile-data
 * checks before starting video. release and detachView drop the binding. Player events arrive
 * through playerCallback and are forwarded to the current view, to PlayerListenerHub and, for some
 * events, to statsReporter. Audio focus, screen-on flags and a one-second disconnect check are
 * driven from these same paths.
 */
package com.bratetia.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.bratetia.android.logger.Logger;

import com.bratetia.player.video.PPVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import focus.AudioFocusHelper;

import player.ExoMediaPlayer;
import playercore.LiveControl;

import sk.VideoUtils;

import callback.AudioStateListener;
import listener.PlayerListener;
import callback.SecondaryListener;

import visibility.VisibilityUtils;

/**
 * Audio focus callbacks from AudioFocusHelper land here and are re-posted onto the current view's
 * thread before touching it.
 */
public class MediaPlayerManager implements AudioFocusHelper.FocusChangeListener {

    public static final String TAG = "MediaPlayerManager";
    /**
     * Marked volatile so that the unsynchronized first null check in getInstance never sees a
     * partly built instance.
     */
    public static volatile MediaPlayerManager INSTANCE;

    /**
     * The identity of the current view: isCurrent compares against it by reference, and it starts
     * empty, so nothing is current until startPlayer or bindView sets it.
     */
    public WeakReference<IPlayerView> viewRef = new WeakReference<>(null);
    /**
     * Starts as an empty listener, so the stats calls in playerCallback need no null check unless
     * setStatsReporter later passes null.
     */
    public AudioStateListener statsReporter = VideoUtils.createEmptyAudioListener();
    public SecondaryListener secondaryListener;
    public AutoPlayPolicy autoPlayPolicy;
    /**
     * Holds the pending one-second network check from scheduleNetworkCheck, so cancelTimer can
     * dispose of it when the binding changes.
     */
    public Disposable timerDisposable;
    /**
     * When this flag is set, canAutoPlay returns true in its dialog branch before any network
     * test; setPlayed sets it.
     */
    public boolean played = false;

    /**
     * Uses double-checked locking: the lock is taken only while INSTANCE is still null, and the
     * second check stops two racing threads from each creating a manager.
     */
    public static MediaPlayerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MediaPlayerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MediaPlayerManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Registered on the core player by startPlayer and shared for all views. Each event is looked
     * up against whatever viewRef holds at that moment, so an event for a replaced or collected
     * view reaches only the hub.
     */
    public final PlayerListener playerCallback = new PlayerListener() {

        @Override
        public void onStart() {
            Logger.e(TAG, "onStart()");
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onStart();
            }

            PlayerListenerHub.getInstance()
                .onStart();
        }

        @Override
        public void onPause() {
            Logger.e(TAG, "onPause()");
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onPause();
                // Stats are reported only while a view is still bound; isCurrentPlayable tells the
                // reporter whether that view is one of media types 0, 1 or 3.
                statsReporter.onPause(isCurrentPlayable());
            }

            PlayerListenerHub.getInstance()
                .onPause();
        }

        @Override
        public void onComplete() {
            Logger.e(TAG, "onComplete()");
            IPlayerView provide = viewRef.get();

            PlayerListenerHub.getInstance()
                .onComplete();
            if (provide != null) {
                provide.onComplete();
                // Schedules the 100 ms check that gives up audio focus once the view has settled
                // into a normal, started or paused state.
                requestFocusDelayed(provide);

                statsReporter.onComplete(isCurrentPlayable());
            }

            // Clears the keep-screen-on flag that postPrepareUi set; this runs even when no view
            // is bound, and postCompleteUi then returns early.
            postCompleteUi();
        }

        @Override
        public void onAutoComplete() {
            PlayerListenerHub.getInstance()
                .onAutoComplete();
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onAutoComplete();
            }
        }

        @Override
        public void onSeekComplete() {
            PlayerListenerHub.getInstance()
                .onSeekComplete();
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onSeekComplete();
            }
        }

        @Override
        public void onPrepare() {
            Logger.e(TAG, "onPrepare()");
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onPrepare();
            }
            // Keeps the screen on while a playable-type view prepares; the matching clear happens
            // on complete or release.
            postPrepareUi();

            PlayerListenerHub.getInstance()
                .onPrepare();
        }

        @Override
        public void onPrepareEnd() {
            Logger.e(TAG, "onPrepareEnd()");
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onPrepareEnd();
                statsReporter.onPrepareEnd(isCurrentPlayable());
            }

            PlayerListenerHub.getInstance()
                .onPrepareEnd();

        }

        @Override
        public void onBuffering() {
            IPlayerView provide = viewRef.get();

            PlayerListenerHub.getInstance()
                .onBuffering();
            if (provide != null) {
                provide.onBuffering();
            }
        }

        @Override
        public void onBufferEnd() {
            IPlayerView provide = viewRef.get();

            PlayerListenerHub.getInstance()
                .onBufferEnd();
            if (provide != null) {
                provide.onBufferEnd();
            }
        }

        @Override
        public void onNormal() {
            Logger.e(TAG, "onNormal()");
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onNormal();
            }

            PlayerListenerHub.getInstance()
                .onNormal();
        }

        @Override
        public void onError() {
            Logger.e(TAG, "onError()");
            IPlayerView provide = viewRef.get();
            PlayerListenerHub.getInstance()
                .onError();
            if (provide != null) {
                provide.onError();
                // Errors follow the same focus and stats path as completion, but the screen-on
                // flag is not cleared here.
                requestFocusDelayed(provide);

                statsReporter.onError(isCurrentPlayable());
            }

        }

        @Override
        public void onBufferingUpdate(int percent) {
            IPlayerView provide = viewRef.get();
            if (provide != null) {
                provide.onBufferingUpdate(percent);
            }
            PlayerListenerHub.getInstance()
                .onBufferingUpdate(percent);
        }
    };

    public final ExoMediaPlayer corePlayer = ExoMediaPlayer.getInstance();
    public final LiveControl liveControl = new LiveControl();

    public LiveControl getLiveControl() {
        return liveControl;
    }

    /**
     * All the isCurrent* queries first require the given view to be the bound one, so a stale view
     * always gets false even if the shared player is in that state.
     */
    public boolean isCurrentPrepared(IPlayerView playable) {
        return isCurrent(playable) && corePlayer.isPrepare(playable);
    }

    public boolean isCurrentStarted(IPlayerView playable) {
        return isCurrent(playable) && corePlayer.isPlaying(playable);
    }

    public boolean isCurrentPaused(IPlayerView playable) {
        return isCurrent(playable) && corePlayer.isPause(playable);
    }

    public boolean isCurrentCompleted(IPlayerView playable) {
        return isCurrent(playable) && corePlayer.isComplete(playable);
    }

    public boolean isCurrentBuffering(IPlayerView playable) {
        return isCurrent(playable) && corePlayer.isBuffering(playable);
    }

    /**
     * Returns true only when the view is current and the core player's isError reports true for
     * it; resumeCurrent, resumeOnForeground and the network check rely on this.
     */
    public boolean isCurrentSeeking(IPlayerView playable) {
        return isCurrent(playable) && corePlayer.isError(playable);
    }

    /**
     * True for any non-current view, including null, and otherwise only when the core player
     * reports the normal state.
     */
    public boolean isNotCurrentOrEnded(IPlayerView playable) {
        return !isCurrent(playable) || corePlayer.isNormal(playable);
    }

    public boolean isCurrent(IPlayerView playable) {
        // Reference comparison, so a null argument is never current even when no view is bound.
        return viewRef.get() != null && viewRef.get() == playable;
    }

    public boolean isPlayed() {
        return played;
    }

    /**
     * Does not bind the view: it only schedules the delayed focus check for it and mutes the
     * shared player.
     */
    public void attachView(final IPlayerView providerView) {
        requestFocusDelayed(providerView);
        corePlayer.mute();
    }

    /**
     * Restarts the bound view after an error or completion. Audio views (type 2) restart only from
     * those states. Playable types restart whenever canAutoPlay allows; otherwise an errored or
     * completed player is just stopped.
     */
    public void resumeCurrent() {
        IPlayerView viewProvider = getCurrentView();
        if (viewProvider == null) {
            return;
        }

        // Media type 2 falls into this branch, since isPlayableType accepts only 0, 1 and 3.
        if (!isPlayableType(viewProvider)) {
            if (isCurrentSeeking(viewProvider) || isCurrentCompleted(viewProvider)) {
                stopPlayback(viewProvider);
                viewProvider.continuePlay();
            }
            return;
        }

        if (canAutoPlay(viewProvider)) {
            stopPlayback(viewProvider);
            viewProvider.continuePlay();
            return;
        }

        // Auto-play is refused, so an errored or completed player is stopped and left idle for the
        // user to restart.
        if (isCurrentSeeking(viewProvider) || isCurrentCompleted(viewProvider)) {
            stopPlayback(viewProvider);
        }
    }

    /**
     * 如果断网提示通知断网
     */
    public void onNetworkChanged() {
        IPlayerView playable = viewRef.get();
        if (playable != null) {
            // Only disconnection is reported to the view; reconnecting triggers nothing here.
            if (!VideoUtils.isNetworkConnected(playable.getContext())) {
                playable.onNetDisconnect();
            }
        }
    }

    public void prepareIfPlayable() {
        IPlayerView current = getCurrentView();
        // A null or audio view returns here; for video the player is stopped, which relies on
        // stopPlayback's rules.
        if (!isPlayableType(current)) {
            return;
        }
        stopPlayback(current);
    }

    /**
     * Uses the same decision tree as resumeCurrent, with the same three outcomes.
     */
    public void resumeOnForeground() {
        IPlayerView viewProvider = getCurrentView();
        if (viewProvider == null) {
            return;
        }

        if (!isPlayableType(viewProvider)) {
            if (isCurrentSeeking(viewProvider) || isCurrentCompleted(viewProvider)) {
                stopPlayback(viewProvider);
                viewProvider.continuePlay();
            }
            return;
        }

        if (canAutoPlay(viewProvider)) {
            stopPlayback(viewProvider);
            viewProvider.continuePlay();
            return;
        }

        if (isCurrentSeeking(viewProvider) || isCurrentCompleted(viewProvider)) {
            stopPlayback(viewProvider);
        }
    }

    public void stopPlayback(IPlayerView playable) {
        // Skips only when the view is both not current and reported paused. A non-current view in
        // any other state still stops the shared player.
        if (!isCurrent(playable) && corePlayer.isPause(playable)) {
            return;
        }
        corePlayer.stop();
    }

    public void playDefault(IPlayerView playable, boolean mute, boolean useLooper) {
        // Uses a fixed loop count of 4.
        playWithMode(playable, mute, useLooper, 4);
    }

    public void playWithMode(IPlayerView playable, boolean mute, boolean useLooper, int loopCount) {
        // Starts from position 0.
        startPlayer(playable, mute, useLooper, loopCount, 0);
    }

    /**
     * 绑定播放视图并准备播放
     */
    public void startPlayer(IPlayerView playable, boolean mute, boolean useLooper, int loopCount, int startPosition) {
        if (playable == null) {
            return;
        }
        // The previously bound view is reset before the reference is swapped, so its UI leaves its
        // playing state even when it is the same view being rebound.
        if (viewRef.get() != null) {
            viewRef.get()
                .reset();
        }

        // Audio focus is requested only for audible playback; muted playback leaves focus
        // untouched.
        if (!mute) {
            AudioFocusHelper.getInstance()
                .requestFocus(playable.getContext(), this);
            corePlayer.unmute();
        } else {
            corePlayer.mute();
        }
        viewRef = new WeakReference<>(playable);
        // Any network check scheduled for the old binding is dropped so it cannot report a
        // disconnect to the new view.
        cancelTimer();

        corePlayer.addPlayerListener(playerCallback);
        // The loop-count setter receives the view's getCache value here. The loopCount argument
        // goes separately to prepare.
        corePlayer.setLoopCount(playable.getCache());

        // Views that use a URI take prepareUri, which gets no media-type flag; the URL path also
        // passes whether the view is a playable type.
        if (!playable.useUri()) {
            corePlayer.prepareUrl(playable.getContext(), playable.getVideoContainer(), playable.getUrl(), mute, useLooper, loopCount, startPosition, isPlayableType(playable));
        } else {
            corePlayer.prepareUri(playable.getContext(), playable.getVideoContainer(), playable.getUri(), mute, useLooper, loopCount, startPosition);
        }
        VisibilityUtils.onPlayRequested(playable);
    }

    public void release(IPlayerView playable) {
        Logger.e(TAG, "release()");

        if (corePlayer != null && isCurrent(playable)) {
            cancelTimer();

            // The hub is notified and postCompleteUi runs while viewRef still holds the view,
            // because postCompleteUi reads viewRef; clearing the reference first would skip the
            // screen-sleep reset.
            PlayerListenerHub.getInstance()
                .onRelease();
            postCompleteUi();
            requestFocusDelayed(playable);

            // Swapped for a fresh empty reference before the core player is released, so callbacks
            // fired during release find no view.
            viewRef = new WeakReference<>(null);
            corePlayer.release();
        }
    }

    public boolean isCurrentPlayable() {
        return isPlayableType(getCurrentView());
    }

    public void detachView(IPlayerView playable) {
        // Unlike release, this only forgets the view and its timer; the core player keeps running.
        if (viewRef.get() == playable) {
            cancelTimer();
            viewRef.clear();
        }
    }

    public void postCompleteUi() {
        IPlayerView viewProvider = viewRef.get();
        if (viewProvider == null) {
            return;
        }
        if (!isCurrentPlayable()) {
            return;
        }
        // Posted to the view's thread because window flags must change on the UI thread.
        viewProvider.post(() -> VideoUtils.allowScreenSleep(viewProvider));
    }

    public void postPrepareUi() {
        IPlayerView viewProvider = viewRef.get();
        if (viewProvider == null) {
            return;
        }
        if (!isCurrentPlayable()) {
            return;
        }
        viewProvider.post(() -> VideoUtils.keepScreenOn(viewProvider));
    }

    public void seekToPercent(IPlayerView playable, int percent) {
        if (getDuration(playable) > 0) {
            // The percent value is scaled out of 10000: percent 2500 with a duration of 80000 ms
            // gives 2500 * 80000 / 10000 = 20000 ms. The multiplication is done in long because
            // getDuration returns long.
            long position = percent * getDuration(playable) / 10000;
            seekTo(playable, position);
        }
    }

    public void seekTo(IPlayerView playable, long position) {
        // A non-current view gets duration -1, which is never above a non-negative position, so it
        // cannot seek. Seeking is also refused while paused.
        if (getDuration(playable) > position && !isCurrentPaused(playable)) {
            PlayerListenerHub.getInstance()
                .onSeekStart();
            corePlayer.seekTo(position);
        }
    }

    @Override
    public void onFocusChangeTransient(boolean focus) {
        Logger.e(TAG, "onFocusChangeTransient(" + focus + ")");
        IPlayerView playable = viewRef.get();
        if (playable == null) {
            return;
        }
        // Transient focus changes are handed to VisibilityUtils on the view's thread rather than
        // acted on here.
        playable.post(() -> {
            if (focus) {
                VisibilityUtils.onTransientFocusGain(playable);
            } else {
                VisibilityUtils.onTransientFocusLoss(playable);
            }
        });
    }

    public void setAutoPlayPolicy(AutoPlayPolicy provider) {
        // Only the first non-null policy sticks; later calls are ignored until the field is null
        // again.
        if (autoPlayPolicy == null) {
            autoPlayPolicy = provider;
        }
    }

    @Override
    public void onFocusLoss(boolean isTransient) {
        Logger.e(TAG, "onFocusLoss(" + isTransient + ")");
        IPlayerView playable = viewRef.get();
        if (playable == null) {
            return;
        }
        playable.post(() -> playable.onAudioFocusLoss(isTransient));
    }

    public final boolean isPlayableType(IPlayerView view) {
        if (view == null) {
            return false;
        }
        // Per the log in startPlayback, 0 is live and 1 is video; type 3 also counts, and 2
        // (audio) does not.
        return view.getMediaType() == 1 ||
            view.getMediaType() == 0 ||
            view.getMediaType() == 3;
    }

    public void setBufferSize(int bufferSize) {
        // Forwards to the same loop-count setter that startPlayer uses.
        corePlayer.setLoopCount(bufferSize);
    }

    public void setMuted(IPlayerView view, boolean mute) {
        // Ignored for non-current views, so a stale view cannot change the shared player's volume.
        if (isCurrent(view)) {
            if (mute) {
                corePlayer.mute();
            } else {
                corePlayer.unmute();
            }
        }
    }

    public void setSecondaryListener(SecondaryListener listener) {
        secondaryListener = listener;
    }

    public void setStatsReporter(AudioStateListener statsReporter) {
        this.statsReporter = statsReporter;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public MediaPlayerManager setDialogVisible(boolean show) {
        IPlayerView view = getCurrentView();
        // getCurrentView may return null, and isCurrent(null) is false, so this check also guards
        // the call below.
        if (isCurrent(view)) {
            view.setShowDialog(show);
        }
        return this;
    }

    public void setSpeed(float speed) {
        corePlayer.setSpeed(speed);
    }

    public ExoMediaPlayer getCorePlayer() {
        return corePlayer;
    }

    public SecondaryListener getSecondaryListener() {
        return secondaryListener;
    }

    public IPlayerView getCurrentView() {
        return viewRef.get();
    }

    public final void requestFocusDelayed(IPlayerView view) {
        if (view == null) {
            return;
        }

        view.postDelayed(() -> {
            // True when the view is in the normal state, or is current and either started or
            // paused.
            boolean currentPaused = view.isNormal() || isCurrentStarted(view) || isCurrentPaused(view);

            // Reads as (current view and settled) or (no view bound), so focus is also abandoned
            // after release has cleared the reference.
            if (viewRef.get() == view && currentPaused || viewRef.get() == null) {
                AudioFocusHelper.getInstance().abandonFocus(view.getContext(), MediaPlayerManager.this);
            }
        }, 100);
    }

    /**
     * 延时检查网络变化，判断是否断网。
     *
     * @param context context。
     */
    public final void scheduleNetworkCheck(Context context) {
        // The timer is scheduled only when the network is already down; it waits one second, then
        // rechecks on the main thread.
        boolean networkConnected = VideoUtils.isNetworkConnected(context);
        if (!networkConnected) {
            timerDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    IPlayerView playable = viewRef.get();
                    if (playable == null) {
                        return;
                    }
                    boolean connected = VideoUtils.isNetworkConnected(playable.getContext());
                    // Notifies only when still disconnected and the player is in error or
                    // completed, so a short drop that recovers within the second is not reported.
                    if (!connected
                        && (isCurrentSeeking(playable) || isCurrentCompleted(playable))) {
                        playable.onNetDisconnect();
                    }
                });
        }
    }

    /**
     * 是否允许自动播放。
     *
     * @param provider provider
     * @return true：可以直接执行播放，false：走其他分支
     */
    public boolean canAutoPlay(IPlayerView provider) {
        // Type 3 is allowed without consulting the policy, the dialog flag or the network.
        if (provider.getMediaType() == 3) {
            Logger.e("广告，不区分，直接可播放");
            return true;
        }

        // With no policy, or a non-playable type such as audio, auto-play is refused.
        if (autoPlayPolicy == null || !isPlayableType(provider)) {
            Logger.e("没有初始化 s4GWarnToastListener 或 不是视频");
            return false;
        }
        boolean canAutoPlay = autoPlayPolicy.isAutoPlayAllowed();
        boolean showDialog = provider.isShowDialog();
        boolean isVertical = provider.isVertical();
        boolean isAutoPlayClosed = autoPlayPolicy.isAutoPlayClosed();
        boolean isFullScreen = false;
        if (provider instanceof PPVideoView) {
            isFullScreen = ((PPVideoView) provider).isFullscreen();
        }
        // Reads the click flag from the view's tag.
        boolean clicked = (Boolean) provider.getTag(R.id.X);
        boolean manual = provider.isManual();

        Logger.e(" [ \n" +
            "      canAutoPlay:" + canAutoPlay + ", \n" +
            "      showDialog:" + showDialog + ", \n" +
            "      isFullScreen:" + isFullScreen + ", \n" +
            "      played:" + played + ", \n" +
            "      isVertical:" + isVertical + ", \n" +
            "      isManual:" + manual + ", \n" +
            "      autoPlayClosed:" + isAutoPlayClosed + ", \n" +
            "      clicked:" + clicked + " \n ]");

        // With the dialog flag set, checks run in order and the first match wins. played, allowed
        // auto-play or an earlier click all allow play. A manual start on Wi-Fi with auto-play
        // closed also allows it. A non-manual start on mobile data only is refused. Anything left
        // falls through to the dialog.
        if (showDialog) {
            if (played) { // 竖屏页面，并且点击过继续播放
                Logger.e("played，在竖屏页面，并且点击过继续播放");
                return true;
            }
            if (canAutoPlay) {
                Logger.e("canAutoPlay，可以自动播放");
                return true;
            }
            if (clicked) { // 已经点击过弹窗
                Logger.e("clicked，已经点击过弹窗，可以自动播放");
                return true;
            }
            // Example: manual true, auto-play closed and Wi-Fi connected return true even though
            // the policy disallows auto-play.
            if (manual && isAutoPlayClosed && VideoUtils.isWifiConnected(provider.getContext())) {
                Logger.e("自动播放被关闭，但点击后属于wifi，可以自动播放");
                return true;
            }

            if (!manual && isAutoPlayClosed && VideoUtils.isMobileDataOnly(provider.getContext())) {
                Logger.e("自动播放被关闭，属于自动进入，尚未点击，且处于GPRS下，不可以自动播放");
                return false;
            }

            // Only reachable when played is false, so that term never changes the result here.
            // Refuses non-manual starts on mobile data only.
            if (!manual && isVertical && !played && VideoUtils.isMobileDataOnly(provider.getContext())) {
                Logger.e("自动播放被关闭，属于自动进入，尚未点击，且处于GPRS下，不可以自动播放-竖视频");
                return false;
            }

            if (!manual && VideoUtils.isMobileDataOnly(provider.getContext())) {
                Logger.e("自动播放被关闭，属于自动进入，尚未点击，且处于GPRS下，不可以自动播放-未点击");
                return false;
            }
            Logger.e("不可以自动播放，需要弹窗");
            // The policy is asked to handle the dialog, and this call still answers false.
            autoPlayPolicy.shouldShowDialog(provider);
            return false;
        } else {
            // Without the dialog flag, play is allowed, and the mobile-data toast may be shown
            // first.
            showFourGTip(provider);
        }

        return true;

    }

    /**
     * 显示4G流量提示
     *
     * @param provider view provider
     */
    public final void showFourGTip(IPlayerView provider) {
        if (provider == null || corePlayer == null) {
            return;
        }
        boolean isBuffering = corePlayer.isBuffering(provider);
        PlayState state = provider.state;
        // Treats complete, normal and pause as states in which the toast is allowed.
        boolean playState = PlayState.COMPLETE == state || PlayState.NORMAL == state || PlayState.PAUSE == state;
        Logger.e("isPause:" + corePlayer.isBuffering(provider) + ",state:" + state + ",playState:" + playState);
        // The toast needs the view to enable it, mobile data only, no warning already shown, and
        // either buffering or one of those states.
        if (provider.enableShow4GTip()
            && VideoUtils.isMobileDataOnly(provider.getContext())
            && !provider.isShow4GWarn
            && (isBuffering || playState)) {
            // Uses the plain string when the video size is empty, and otherwise formats the size
            // into the other string.
            provider.toast(TextUtils.isEmpty(provider.getVideoSize()) ? provider.getResources().getString(R.string.i)
                : provider.getResources().getString(R.string.j, provider.getVideoSize()));
        }
    }

    public int getViewHeight() {
        View view = corePlayer.getTextureView();
        // Returns 0 when the player has no texture view yet.
        return view != null ? view.getHeight() : 0;
    }

    public int getViewWidth() {
        View view = corePlayer.getTextureView();
        return view != null ? view.getWidth() : 0;
    }

    public int getVideoWidth() {
        return corePlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return corePlayer.getVideoHeight();
    }

    /**
     * 开启一次播放流程
     *
     * @param provider controller
     */
    public void startPlayback(IPlayerView provider) {
        if (provider == null) {
            return;
        }
        Logger.e("start:   [ 0:LIVE, 1:VIDEO, 2:AUDIO] -> " + provider.getMediaType());
        // Type 2 goes to the audio path; every other type, including 3, goes through startVideo.
        if (provider.getMediaType() == 2) {
            startAudio(provider);
        } else {
            startVideo(provider);
        }
    }

    /**
     * 校验是否需要弹耗流量弹窗。
     *
     * @param provider provider
     * @return true 播放器，false 弹窗
     */
    public boolean checkFourGWarn(IPlayerView provider) {
        if (provider == null) {
            return false;
        }

        // Returns false only when on mobile data and the policy says a dialog will be shown.
        // Otherwise it may toast once, while isShow4GWarn is false, and returns true.
        if (provider.enableShow4GTip() && VideoUtils.isMobileDataOnly(provider.getContext())) {
            if (autoPlayPolicy != null && autoPlayPolicy.shouldShowDialog(provider)) {
                return false;
            }
            if (!provider.isShow4GWarn) {
                provider.toast(TextUtils.isEmpty(provider.getVideoSize()) ? provider.getResources().getString(R.string.i)
                    : provider.getResources().getString(R.string.j, provider.getVideoSize()));
            }
        }
        return true;
    }

    /**
     * 执行音频播放流程。
     *
     * @param provider provider
     */
    public final void startAudio(IPlayerView provider) {
        // Only the bound view can start the player; VisibilityUtils is notified even when it is
        // not bound or the warning blocks.
        if (isCurrent(provider)) {
            if (checkFourGWarn(provider)) {
                if (!provider.isMute()) {
                    AudioFocusHelper.getInstance()
                        .requestFocus(provider.getContext(), this);
                }
                corePlayer.start();
                scheduleNetworkCheck(provider.getContext());
            }
        }
        VisibilityUtils.onPlayRequested(provider);
    }

    /**
     * 执行视频播放流程。
     *
     * @param provider provider
     */
    public void startVideo(IPlayerView provider) {
        // The timer is cancelled before the null and policy checks, so a refused start still drops
        // a pending network check.
        cancelTimer();
        if (provider == null) {
            return;
        }
        if (autoPlayPolicy == null) {
            return;
        }
        // Notifies VisibilityUtils before the auto-play decision, so it is told even when
        // canAutoPlay refuses.
        VisibilityUtils.onPlayRequested(provider);
        if (canAutoPlay(provider)) { // 是否可以进行自动播放流程
            if (!provider.isMute()) {
                AudioFocusHelper.getInstance()
                    .requestFocus(provider.getContext(), this);
            }
            corePlayer.start();

            scheduleNetworkCheck(provider.getContext());
        }
    }

    public final void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    public void bindView(IPlayerView playable) {
        // A null argument still replaces the reference, which leaves no view bound.
        cancelTimer();
        viewRef = new WeakReference<>(playable);
        if (playable == null) {
            return;
        }
        corePlayer.attachToContainer(playable.getVideoContainer());
    }

    public Bitmap getCurrentFrame(IPlayerView playable) {
        if (isCurrent(playable)) {
            // Returns null for any non-current view; the frame is captured from the player's
            // texture view.
            return corePlayer.getTextureView()
                .getBitmap();
        } else {
            return null;
        }
    }

    public void pauseAndReleaseFocus(IPlayerView providerView) {
        if (providerView == null) {
            return;
        }
        // Abandons focus at once rather than after the 100 ms check, and mutes the player instead
        // of pausing it.
        AudioFocusHelper.getInstance()
            .abandonFocus(providerView.getContext(), this);

        corePlayer.mute();
    }

    public long getDuration(IPlayerView playable) {
        // -1 marks a non-current view; seekTo and seekToPercent rely on it to refuse seeks.
        return isCurrent(playable) ? corePlayer.getDuration() : -1;
    }

    public long getCurrentPosition(IPlayerView playable) {
        return isCurrent(playable) ? corePlayer.getCurrentPosition() : -1;
    }

    public AutoPlayPolicy getAutoPlayPolicy() {
        return autoPlayPolicy;
    }
}
