/*
 * Declares the abstract decoding core behind the player: a caller prepares it from a Uri or a URL
 * string into a container ViewGroup, drives it with start, stop, seekTo, speed, looping and mute
 * calls, and finally calls release. Its state queries take the IPlayerView that asks, so an
 * implementation can answer relative to that view. Events go to PlayerListener objects registered
 * through addPlayerListener and removed through removePlayerListener.
 */
package com.bratetia.player;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;
import android.view.ViewGroup;

import listener.PlayerListener;

/**
 * 视频解码核心
 *
 * @see com.bratetia.player
 * @see IPlayerView 播放器抽象view
 * @see MediaPlayerManager 播放管理器
 */
public abstract class IPPMediaPlayer {

    /**
     * Lifecycle states a core can be in; the enum only names them and does not restrict which
     * transitions are allowed.
     */
    public enum State {
        /**
         * NORMAL
         */
        NORMAL,

        /**
         * PREPARE
         */
        PREPARE,

        /**
         * START
         */
        START,

        /**
         * PAUSE
         */
        PAUSE,

        /**
         * ERROR
         */
        ERROR,

        /**
         * COMPLETE
         */
        COMPLETE
    }

    /**
     * 播放核心初始化
     */
    public abstract void prepareUri(Context context, ViewGroup container, Uri uri, boolean resetPosition, boolean skipToPosition, int cacheType, int cacheLength);

    /**
     * 播放核心初始化
     */
    public abstract void prepareUrl(Context context, ViewGroup container, String url, boolean resetPosition, boolean skipToPosition, int cacheType, int cacheLength, boolean isFromUser);

    /**
     * View the decoded frames are shown on; getVideoWidth and getVideoHeight give the source size
     * to fit it to.
     */
    public abstract TextureView getTextureView();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void start();

    public abstract void stop();

    public abstract void setAutoPlay(boolean isLoop);

    /**
     * Each is* query receives the asking view, so a shared core can report its state for that
     * particular view.
     */
    public abstract boolean isPlaying(IPlayerView view);

    public abstract boolean isPrepare(IPlayerView view);

    public abstract boolean isPause(IPlayerView view);

    public abstract boolean isComplete(IPlayerView view);

    public abstract boolean isError(IPlayerView view);

    public abstract boolean isNormal(IPlayerView view);

    public abstract boolean isBuffering(IPlayerView view);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void attachToContainer(ViewGroup container);

    /***
     * 传递至播放器
     */
    public abstract void addPlayerListener(PlayerListener playerListener);

    public abstract void removePlayerListener(PlayerListener playerListener);

    /**
     * The position is given in milliseconds, as the parameter name states.
     */
    public abstract void seekTo(long msec);

    public abstract void setLooping(boolean looping);

    public abstract void setLoopCount(int loopCount);

    /**
     * set video play speed
     *
     * @param speed speed
     */
    public abstract void setSpeed(float speed);

    /**
     * Ends use of the core; the prepare methods are what set it up for playback.
     */
    public abstract void release();

    public abstract void mute();

    public abstract void unmute();
}
