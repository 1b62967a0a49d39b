package event;

/**
 * Posted when the user retries a failed upload from the submit dialog.
 */
public class UploadRetryEvent {
}
