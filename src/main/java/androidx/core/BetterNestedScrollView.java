/*
 * Extends NestedScrollView with one listener slot typed to this class, so callers receive a
 * BetterNestedScrollView without casting. Each scroll change the platform reports through
 * onScrollChanged is forwarded to that listener. Setting a listener replaces the previous one, and
 * null clears it.
 */
package androidx.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/** NestedScrollView whose scroll listener receives this view's own type. */
public class BetterNestedScrollView extends NestedScrollView {

    /** Told of every scroll change, with this view as the source. */
    public interface OnScrollChangeListener {
        /**
         * Arguments are in pixels: new and old scroll positions, in the order onScrollChanged
         * received them.
         */
        void onScrollChange(BetterNestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    @Nullable
    private OnScrollChangeListener scrollChangeListener;

    public BetterNestedScrollView(Context context) {
        super(context);
    }

    public BetterNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(@Nullable OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass is called first, so its own handling of the change has run before the
        // listener hears of it.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the change goes only to the superclass.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
