package event;

import media.MediaItem;

/**
 * Posted when a picked image (type 1) or video (type 2) is removed from a media list.
 */
public class DeleteMediaEvent {
    public final MediaItem item;
    public final int type;

    public DeleteMediaEvent(MediaItem item, int type) {
        this.item = item;
        this.type = type;
    }
}
