package event;

/**
 * Posted when the user cancels a running upload in the submit dialog.
 */
public class UploadCancelEvent {
}
