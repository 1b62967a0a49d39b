package event;

/**
 * Posted when the welcome ad closes (skipped, tapped or timed out); it carries nothing.
 */
public class AdCloseEvent {
}
