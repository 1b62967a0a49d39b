package event;

/**
 * Posted while the subject detail's "more subjects" block is fully in view; it carries nothing.
 */
public class MoreSubjectVisibleEvent {
}
