package event;

/**
 * Posted when the user closes the submit dialog after a finished upload.
 */
public class UploadDoneEvent {
}
