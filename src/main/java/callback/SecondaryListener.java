package callback;

/**
 * A second listener that MediaPlayerManager only holds for its callers.
 */
public interface SecondaryListener {
}
