/*
 * Abstract FrameLayout base for player views; each view is also a PlayerListener, and at
 * construction it takes the shared MediaPlayerManager singleton, a step skipped in the layout
 * editor. Subclasses supply the media source as a Uri or URL, the media type, the container, and
 * reactions such as toasts, network loss and audio-focus loss. The base class keeps flags for
 * manual start, dialog display, vertical layout and mute. Mute is pushed to the core player only
 * while this view is the manager's current view.
 */
package com.bratetia.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import listener.PlayerListener;

/**
 * 视频播放视图抽象p
 *
 * @see com.bratetia.player
 * @see IPlayerView 播放器抽象view
 * @see MediaPlayerManager 播放管理器
 */

public abstract class IPlayerView extends FrameLayout implements PlayerListener {

    /**
     * Source-retained annotation with no members, so it is discarded at compile time and only
     * marks code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerViewMarker {
    }

    /**
     * Upper end of a 0 to 10000 progress scale, giving finer steps than a 0 to 100 percent scale.
     */
    public final static int PROGRESS_MAX = 10000;

    /**
     * 视频直播
     */
    public final static int LIVE = 0;
    /**
     * 视频
     */
    public final static int VIDEO = 1;
    /**
     * 音频
     */
    public final static int AUDIO = 2;
    /**
     * 广告
     */
    public final static int AD = 3;

    /**
     * Assigned only by the constructor, and left null in edit mode because the constructor returns
     * before reaching that assignment.
     */
    protected MediaPlayerManager mMediaPlayerManager;
    /**
     * The base class never assigns this, so getState returns whatever a subclass stored, or null.
     */
    protected PlayState state;
    public boolean isShow4GWarn = false;
    /**
     * Written through setManual, which returns this so setter calls can be chained.
     */
    private boolean isManual = false;
    private boolean showDialog = false;
    private boolean isVertical = false;
    /**
     * Holds the last requested mute setting even when the core could not be changed, so isMute
     * reports the request.
     */
    private boolean isMute = false;

    public IPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public abstract String getVideoSize();

    /**
     * Defaults are no looping and a cache value of 0, which subclasses can override.
     */
    public boolean isLooping() {
        return false;
    }

    public int getCache() {
        return 0;
    }

    public IPlayerView setManual(boolean manual) {
        this.isManual = manual;
        return this;
    }

    public MediaPlayerManager getVideoManager() {
        return mMediaPlayerManager;
    }

    /**
     * 是否为手动播放
     */
    public boolean isManual() {
        return isManual;
    }


    public IPlayerView setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public IPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here.
     */
    public IPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout previews have no player, so the manager lookup and the tag are skipped.
        if (isInEditMode()) {
            return;
        }
        mMediaPlayerManager = MediaPlayerManager.getInstance();
        // A keyed View.setTag needs an application resource id as its key, which R.id.X
        // provides; the tag starts as false.
        setTag(R.id.X, false);

    }

    /**
     * 是否正常视频播放前状态，可以让用户根据业务定制
     */
    public abstract boolean isNormal();

    public abstract boolean isWindowFocusPause();

    public abstract void interruptFocusChanged();

    /***
     * 提示内容
     */
    public abstract void toast(@StringRes int text);

    public abstract void toast(String text);

    /**
     * 点击开始按钮
     */
    public abstract void clickStartBottom();

    public abstract Uri getUri();

    public abstract String getUrl();

    /**
     * 视频资源或者直播资源。
     */
    public abstract int getMediaType();

    public abstract void start(boolean manual, boolean user);

    public abstract void start();

    public abstract void continuePlay();

    /**
     * 是否直接用Uri播放视频
     */
    public boolean useUri() {
        return false;
    }

    public abstract boolean enableShow4GTip();

    public void on4GWarnDismiss() {
    }

    public abstract void onAudioFocusLoss(boolean transientLoss);

    public abstract void reset();

    public abstract void onNetDisconnect();

    public abstract ViewGroup getVideoContainer();

    public PlayState getState() {
        return state;
    }

    /**
     * Empty by default, so a subclass overrides it only when it shows buffering progress.
     */
    @Override
    public void onBufferingUpdate(int percent) {
    }

    /***
     * 静音
     */
    public void setMute(boolean mute) {
        this.isMute = mute;
        // Only the view the manager is currently playing may change the core's audio; any other
        // view just records the flag.
        if (mMediaPlayerManager.getCurrentView() != this) {
            return;
        }
        // There is no core yet, so the flag is stored and nothing is sent.
        if (mMediaPlayerManager.getCorePlayer() == null) {
            return;
        }
        if (this.isMute) {
            mMediaPlayerManager.getCorePlayer().mute();
        } else {
            mMediaPlayerManager.getCorePlayer().unmute();
        }

    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * 设置是否为竖屏视频播放
     *
     * @param isVertical 是否为竖屏播放
     */
    public void setVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public boolean isVertical() {
        return isVertical;
    }
}
