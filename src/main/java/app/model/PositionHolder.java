/*
 * Wraps one int position in a public, mutable field.
 */
package app.model;

public class PositionHolder {

    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
