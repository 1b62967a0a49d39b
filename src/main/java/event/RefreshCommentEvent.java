package event;

/**
 * Asks an article detail page to reload its comments when it has none yet.
 */
public class RefreshCommentEvent {
}
