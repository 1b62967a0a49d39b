package event;

import android.view.View;

import media.MediaItem;

/**
 * Posted when a picked image (type 1) or video (type 2) is tapped for a preview; anchor is the
 * tapped view where the video preview shows.
 */
public class PreviewMediaEvent {
    public final MediaItem item;
    public final int type;
    public final View anchor;

    public PreviewMediaEvent(MediaItem item, int type) {
        this(item, type, null);
    }

    public PreviewMediaEvent(MediaItem item, int type, View anchor) {
        this.item = item;
        this.type = type;
        this.anchor = anchor;
    }
}
