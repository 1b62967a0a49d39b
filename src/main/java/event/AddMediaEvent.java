package event;

/**
 * Posted by the leak and feedback media lists when their add tile is tapped; type 1 asks for
 * images, 2 for a video.
 */
public class AddMediaEvent {
    public final int type;

    public AddMediaEvent(int type) {
        this.type = type;
    }
}
