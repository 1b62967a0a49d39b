package player;

/**
 * Observes one video view's play states; PPVideoView.notifyPlayCallback sends each PlayState to the
 * method of the same name. Every method does nothing unless overridden.
 */
public interface PlayerObserver<T> {

    default void onNormal(T view) {
    }

    default void onBefore(T view) {
    }

    default void onPrepare(T view) {
    }

    default void onStart(T view) {
    }

    default void onBuffer(T view) {
    }

    default void onPause(T view) {
    }

    default void onReset(T view) {
    }

    default void onError(T view) {
    }

    default void onComplete(T view) {
    }
}
