package event;

import media.MediaItem;

/**
 * Posted when a media item whose upload failed is tapped to upload it again.
 */
public class RetryUploadEvent {
    public final MediaItem item;
    public final int type;

    public RetryUploadEvent(MediaItem item, int type) {
        this.item = item;
        this.type = type;
    }
}
