package android.view;

import androidx.annotation.NonNull;

/**
 * Pre-draw listener bound to a view: runs its delegate on the view's next pre-draw, then removes
 * itself from the view's current ViewTreeObserver; it is also removed when the view is detached,
 * so a recycled or closed view keeps no listener.
 */
public class BetterOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    private final View view;
    private final ViewTreeObserver.OnPreDrawListener delegate;

    public BetterOnPreDrawListener(@NonNull View view, @NonNull ViewTreeObserver.OnPreDrawListener delegate) {
        this.view = view;
        this.delegate = delegate;
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        remove();
        return delegate.onPreDraw();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View v) {
        remove();
    }

    private void remove() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }
}
