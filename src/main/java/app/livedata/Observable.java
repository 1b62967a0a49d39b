/*
 * Contract for a value holder whose updates are pushed to registered observers.
 */
package app.livedata;

public interface Observable<T> {
    void update(Updater<T> updater);

    void removeObserver(Observer<T> listener);

    void addObserver(Observer<T> listener);
}
