package app.listener;

/**
 * Told of the option confirmed in the option picker: its position and the item.
 */
public interface OnOptionPickedListener {

    void onOptionPicked(int position, Object item);
}
