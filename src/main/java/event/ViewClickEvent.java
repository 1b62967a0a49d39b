package event;

/**
 * Posted when one of the article footer's actions is tapped; type tells which one.
 */
public class ViewClickEvent {
    public final int type;

    public ViewClickEvent(int type) {
        this.type = type;
    }
}
