/*
 * Wraps one mutable int resource id in an object.
 */
package app.ids;

public class ResIdHolder {
    public int resId;

    public ResIdHolder(int resId) {
        this.resId = resId;
    }
}
