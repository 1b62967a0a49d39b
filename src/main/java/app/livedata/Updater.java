/*
 * Maps the current value, possibly null, to its replacement value.
 */
package app.livedata;

import androidx.annotation.Nullable;

public interface Updater<T> {
    T apply(@Nullable T value);
}
