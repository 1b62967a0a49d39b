package event;

/**
 * Posted when a photo in a gallery or preview pager, or the area around it, is tapped.
 */
public class PhotoTapEvent {
}
