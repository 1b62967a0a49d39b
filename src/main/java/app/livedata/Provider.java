/*
 * Contract for a store of objects looked up by class, with an observable wrapper per class that
 * pushes updates to observers.
 */
package app.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Provider {

    <T> void remove(Class<T> clazz);

    void put(@NonNull Object object);

    @Nullable
    <T> T get(Class<T> clazz);

    void clear();

    <T> Observable<T> getObservable(Class<T> clazz);
}
