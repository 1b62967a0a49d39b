/*
 * Holds one object per runtime class in a concurrent map and hands out one StoreObservable per
 * class, created on first request. An update reads the current object for the class, passes it
 * through an Updater, writes back any non-null result and then calls each registered observer with
 * that result. Observables reach the store only through a weak reference, so they stop updating
 * once the store is collected. clear drops both maps, so observers added before it are not
 * attached to observables created afterwards.
 */
package app.livedata;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Store implements Provider {

    public Map<Class, Object> values = new ConcurrentHashMap<>();
    public Map<Class, Observable> observables = new ConcurrentHashMap<>();

    @Override
    public <T> void remove(Class<T> clazz) {
        values.remove(clazz);
    }

    @Override
    public void put(Object object) {
        // Keyed by the object's runtime class, so get finds it only when asked with that exact
        // class; a null argument throws NullPointerException from getClass.
        values.put(object.getClass(), object);
    }

    @Override
    @Nullable
    public <T> T get(Class<T> clazz) {
        T value = null;

        try {
            value = (T) values.get(clazz);
        } catch (Exception e) {
            //ignore
        }

        return value;
    }

    @Override
    public void clear() {
        values.clear();
        observables.clear();
    }

    @Override
    public <T> Observable<T> getObservable(Class<T> clazz) {
        Observable<T> observable = observables.get(clazz);
        if (null == observable) {
            observable = new StoreObservable<>(clazz, this);
            // putIfAbsent settles a race where two threads both miss the lookup: the loser drops
            // its new instance and returns the stored one, so each class keeps a single
            // observable.
            Observable<T> existing = observables.putIfAbsent(clazz, observable);
            if (null != existing) {
                observable = existing;
            }
        }

        return observable;
    }

    public void clearObservables() {
        observables.clear();
    }

    public static class StoreObservable<M> implements Observable<M> {
        public final Class<M> type;
        /**
         * Weak so that an observable held by a caller does not keep the store alive.
         */
        public final WeakReference<Provider> providerRef;
        public Set<Observer<M>> listeners = Collections.synchronizedSet(new HashSet<>());

        public StoreObservable(Class<M> type, Provider provider) {
            this.type = type;
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public void update(Updater<M> updater) {
            Provider provider = providerRef.get();

            if (null == provider) {
                return;
            }

            // The updater receives null when nothing is stored for the type; a null result leaves
            // the stored value unchanged, but observers are still called with null.
            M value = updater.apply(provider.get(type));
            if (null != value) {
                provider.put(value);
            }

            // Iterating a synchronizedSet needs the set's own lock, which also makes add and
            // remove calls from other threads wait until this pass ends.
            synchronized (listeners) {
                try {
                    for (Observer<M> listener : listeners) {
                        listener.onChanged(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void removeObserver(Observer<M> listener) {
            listeners.remove(listener);
        }

        @Override
        public void addObserver(Observer<M> listener) {
            listeners.add(listener);
        }

    }
}
