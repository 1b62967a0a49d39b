/*
 * Callback that receives the new value each time an observed holder is updated.
 */
package app.livedata;

public interface Observer<T> {
    void onChanged(T value);
}
