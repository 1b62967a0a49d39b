package mvp;

/**
 * One piece of work on a presenter's view; BasePresenter.viewCall runs it only while the view is
 * alive and added.
 */
public interface ViewAction<V> {
    void call(V view);
}
