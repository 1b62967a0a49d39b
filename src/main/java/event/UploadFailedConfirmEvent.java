package event;

/**
 * Posted when the user confirms a failed upload in the submit dialog.
 */
public class UploadFailedConfirmEvent {
}
