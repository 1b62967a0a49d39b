// Stand-in for Fragmentation's SwipeBackLayout: drags its content right from the left edge and closes the activity or pops the fragment.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;
    private static final float CLOSE_THRESHOLD = 0.4f;

    public enum EdgeLevel {
        MAX, MIN, MED
    }

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }

    private final ViewDragHelper dragHelper;
    private final List<OnSwipeListener> listeners = new ArrayList<>();
    private View content;
    private FragmentActivity activity;
    private Fragment fragment;
    private boolean enabled = true;
    private int edgeSize;
    private float parallaxOffset = 0.33f;
    private float scrollPercent;
    private boolean closed;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
        setEdgeLevel(EdgeLevel.MAX);
    }

    public void addSwipeListener(OnSwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(OnSwipeListener listener) {
        listeners.remove(listener);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** MIN is a 20dp strip, MED a third of the width, MAX the whole width. */
    public void setEdgeLevel(EdgeLevel level) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (level == EdgeLevel.MIN) {
            setEdgeLevel((int) (20 * getResources().getDisplayMetrics().density));
        } else if (level == EdgeLevel.MED) {
            setEdgeLevel(width / 3);
        } else {
            setEdgeLevel(width);
        }
    }

    public void setEdgeLevel(int widthPixel) {
        edgeSize = widthPixel;
    }

    /**
     * The offset is only stored and returned here; no code in this stub moves the page underneath
     * during a drag, unlike the library, which shifts that page by this fraction as the swipe goes
     * on.
     */
    public void setParallaxOffset(float offset) {
        parallaxOffset = offset;
    }

    public float getParallaxOffset() {
        return parallaxOffset;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(FragmentActivity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void attachToFragment(Fragment fragment, View view) {
        this.fragment = fragment;
        addView(view);
        content = view;
    }

    /** Stops the drag under way and puts the content back, so the page stays open. */
    public void cancelSwipe() {
        dragHelper.abort();
        if (content != null) {
            content.offsetLeftAndRight(-content.getLeft());
        }
        scrollPercent = 0;
        invalidate();
    }

    /** An activity's layout gives way to its started fragments, whose own layouts pop them. */
    protected boolean canSwipe() {
        if (activity instanceof SwipeBackActivity) {
            return enabled && ((SwipeBackActivity) activity).swipeBackPriority();
        }
        return enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe() || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (ev.getX() > edgeSize) {
                return false;
            }
            for (OnSwipeListener l : new ArrayList<>(listeners)) {
                l.onEdgeTouch(EDGE_LEFT);
            }
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe() || content == null) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void finishSwipe() {
        if (fragment != null) {
            if (fragment.isAdded() && fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
                fragment.getParentFragmentManager().popBackStack();
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == content;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            scrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            for (OnSwipeListener l : new ArrayList<>(listeners)) {
                l.onDragScrolled(scrollPercent);
            }
            // Only the moved content is redrawn; this stub draws no edge shadow or dimming scrim,
            // unlike the library's layout.
            invalidate();
            if (scrollPercent >= 1f && !closed) {
                closed = true;
                finishSwipe();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean close = xvel > 0 || (xvel == 0 && scrollPercent > CLOSE_THRESHOLD);
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (OnSwipeListener l : new ArrayList<>(listeners)) {
                l.onDragStateChange(state);
            }
        }
    }

}
