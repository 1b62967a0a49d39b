/*
 * Declares three argument-less hooks an implementer provides: prepare, refresh and release.
 */
package app.lifecycle2;

/**
 * Lifecycle callbacks.
 */
public interface LifecycleCallback {

    void onPrepare();

    void onRefresh();

    void onRelease();
}
