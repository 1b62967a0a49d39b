package app.order;

/**
 * Told by a follow button after the server answered, with the new state.
 */
public interface CardOrderListener {
    void onCardOrderChanged(boolean isOrdered);
}
