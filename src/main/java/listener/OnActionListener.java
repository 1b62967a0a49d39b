package listener;

/** A callback with no arguments: the view reports that its action happened. */
public interface OnActionListener {
    void onAction();
}
