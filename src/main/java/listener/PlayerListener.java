package listener;

/**
 * Core player events, sent by the core player (ExoMediaPlayer) to MediaPlayerManager and on to the
 * current IPlayerView and the PlayerListenerHub.
 */
public interface PlayerListener {

    void onStart();

    void onPause();

    void onComplete();

    void onAutoComplete();

    void onSeekComplete();

    void onPrepare();

    void onPrepareEnd();

    void onBuffering();

    void onBufferEnd();

    void onNormal();

    void onError();

    void onBufferingUpdate(int percent);
}
