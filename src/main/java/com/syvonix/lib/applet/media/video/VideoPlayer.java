/*
 * Declares one player of the player service: queries for position, duration, size, state and
 * flags; playback control from data source and surface through prepare, start, seek and release;
 * background playback; and one setter for each kind of event listener. PlayerBase is the form that
 * lives in the service's process: it is a Binder that also implements the player, so the binder
 * and the player are a single object.
 */
package com.syvonix.lib.applet.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.view.Surface;

/**
 * One media player of the player service, as a page's video component drives it. Positions and
 * durations are in milliseconds; getState gives the codes of MediaPlayerProxy.
 */
public interface VideoPlayer extends android.os.IInterface {

    int getCurrentPosition();

    int getDuration();

    int getPageId();

    float getPlaybackSpeed();

    String getPlayerId();

    int getState();

    String getTag();

    int getVideoHeight();

    int getVideoWidth();

    boolean isInBackgroundPlayback();

    boolean isLooping();

    boolean isMuted();

    boolean isPaused();

    boolean isPlaying();

    void onVideoViewPause();

    void onVideoViewResume();

    void pause();

    void prepare();

    void prepareAsync();

    /**
     * Like prepareAsync, but the given callback is told when the prepare has finished.
     */
    void prepareAsyncWithCallback(PrepareCallback callback);

    void release();

    void reset();

    void seekTo(int position);

    void setDataSource(String sourceUrl);

    void setLooping(boolean looping);

    void setMuted(boolean muted);

    void setOnBackgroundPlaybackListener(BackgroundPlaybackListener listener);

    void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnInfoListener(InfoListener listener);

    void setOnPositionChangeCallback(PositionChangeListener listener);

    void setOnPreparedListener(PreparedListener listener);

    void setOnSeekCompleteListener(SeekCompleteListener listener);

    void setOnStateChangeCallback(StateChangeListener listener);

    void setPlaybackInfo(String title, String coverUrl, int userSetDuration);

    void setPlaybackSpeed(float speed);

    void setSurface(Surface surface);

    void setVolume(float leftVolume, float rightVolume);

    void setup(PlayerEnv playerEnv);

    void start();

    void startBackgroundPlayback();

    void stop();

    /**
     * Takes a Surface, as setSurface does, for the video to render on again.
     */
    void stopBackgroundPlayback(Surface surface);

    /** A player living in the service's process. */
    abstract class PlayerBase extends Binder implements VideoPlayer {

        @Override
        public IBinder asBinder() {
            // Returning this object means whoever asks for the binder gets the player instance
            // itself.
            return this;
        }
    }
}
