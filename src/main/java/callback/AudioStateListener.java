package callback;

/**
 * Told by MediaPlayerManager of the current view's prepare end, pause, completion and error; the
 * flag says whether that view is of a playable (video) type.
 */
public interface AudioStateListener {

    void onPrepareEnd(boolean playable);

    void onPause(boolean playable);

    void onComplete(boolean playable);

    void onError(boolean playable);
}
