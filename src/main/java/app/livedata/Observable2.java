/*
 * Contract for updating a held value and registering change observers.
 */
package app.livedata;

public interface Observable2<T> {
    void update(Updater<T> updater);

    void removeObserver(Observer2<T> listener);

    void addObserver(Observer2<T> listener);
}
