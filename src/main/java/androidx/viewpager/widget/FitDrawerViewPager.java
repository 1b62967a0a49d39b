/*
 * Arbitrates each touch gesture between this pager and its parent, with the hand-off at each edge
 * switchable per edge. On DOWN all ancestors are barred from intercepting. The first MOVE past the
 * touch slop that is mainly horizontal releases the parent only when that edge's flag is on, the
 * pager is at that edge moving outward, and canScroll finds no child able to scroll that way. By
 * default only the start edge releases, and setFitDirection can add the end edge. mIsDragged holds
 * the outcome until UP or CANCEL.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.IntDef;

import com.belvaren.zqzx.smartrefresh.FloorSmartRefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FitDrawerViewPager extends HackyViewPager {

    /**
     * Bit flags for setFitDirection: FIT_END is 64 and FIT_START is 128, so passing 192, their OR,
     * enables both edges.
     */
    public final static int FIT_END = 1 << 6;
    public final static int FIT_START = 1 << 7;
    /**
     * Start-edge release is on from construction and end-edge release is off; this class never
     * clears either flag.
     */
    private boolean mFitStartEnable = true;
    private boolean mFitEndEnable;
    @IntDef({FIT_END, FIT_START})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FitDirection {

    }
    private float mLastX;
    private float mInitX;
    private float mInitY;
    private int mTouchSlop;
    private boolean mIsDragged;

    public FitDrawerViewPager(Context context) {
        super(context);
        init();
    }

    public FitDrawerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Current item 0 with no child views counts as an empty pager, and the touch overrides then
     * return false without reaching ViewPager.
     */
    private boolean adapterInvalid() {
        return getCurrentItem() == 0 && getChildCount() == 0;
    }

    private void init() {
        mTouchSlop = ViewConfiguration.getTouchSlop();
    }

    public static boolean isFirstPage(ViewPager hv) {
        return hv.getCurrentItem() == 0;
    }

    /**
     * With no adapter, item 0 counts as last; otherwise, for a count of 5, only item 4 is last.
     */
    public static boolean isLastPage(ViewPager hv) {
        final PagerAdapter adapter = hv.getAdapter();
        final int currentItem = hv.getCurrentItem();

        if (adapter == null) {
            return currentItem == 0;
        }

        return currentItem == (adapter.getCount() - 1);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (!v.isShown()) {
            return false;
        }

        if (v instanceof FloorSmartRefreshLayout) {
            FloorSmartRefreshLayout smartRefreshLayout = (FloorSmartRefreshLayout) v;
            boolean isDragged = smartRefreshLayout.isDraggedPastHeight();
            if (isDragged) {
                return false;
            }
        }
        if (v != this && v instanceof ViewPager) {
            final ViewPager viewPager = (ViewPager) v;
            if (viewPager.getAdapter() == null) {
                return false;
            }

            return !(isFirstPage(viewPager) && dx > 0 || isLastPage(viewPager) && dx < 0);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Called on this view group, the request also travels up to every ancestor, so
                // none intercepts until a MOVE allows it.
                requestDisallowInterceptTouchEvent(true);
                mInitX = ev.getX();
                mInitY = ev.getY();
                mLastX = mInitX;
                break;
            case MotionEvent.ACTION_UP:

                mIsDragged = false;

                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                // dx and dy run from the DOWN point to test the slop and the edge direction, while
                // deltaX below is only the step since the previous event.
                float dx = x - mInitX;
                float dy = y - mInitY;

                if (Math.abs(dx) >= mTouchSlop || Math.abs(dy) >= mTouchSlop) {
                    if (Math.abs(dx) > Math.abs(dy) && !mIsDragged) {
                        // 横向滑动
                        int deltaX = (int) (x - mLastX);
                        final boolean canScroll = canScroll(this, false, deltaX, (int) x, (int) y);

                        // Example: on page 0 with the start flag on, a rightward drag past the
                        // slop with no scrollable child lets the parent intercept; with the flag
                        // off, the pager keeps the drag and sets mIsDragged.
                        if (mFitStartEnable && isFirstPage(this) && dx > 0 && !canScroll) {
                            requestParentDisallowInterceptTouchEvent(false);
                        } else if (mFitEndEnable && isLastPage(this) && dx < 0 && !canScroll) {
                            requestParentDisallowInterceptTouchEvent(false);
                        } else {
                            mIsDragged = true;

                            requestParentDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        // Vertical-dominant moves, and every move after the outcome is set, keep
                        // the parent blocked.
                        mIsDragged = true;

                        requestParentDisallowInterceptTouchEvent(true);
                    }
                }

                // Updated on every MOVE, even below the slop, so deltaX stays a per-event step.
                mLastX = x;

                break;
            case MotionEvent.ACTION_CANCEL:
                mIsDragged = false;
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !adapterInvalid() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !adapterInvalid() && super.onTouchEvent(ev);
    }

    public void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Only sets flags, never clears them, so setFitDirection(FIT_END) leaves the default start
     * release on and makes both edges release to the parent.
     */
    public void setFitDirection(@FitDirection int direction){
        if ((direction & FitDrawerViewPager.FIT_START) == FitDrawerViewPager.FIT_START) {
            mFitStartEnable=true;
        }
        if ((direction & FitDrawerViewPager.FIT_END) == FitDrawerViewPager.FIT_END) {
           mFitEndEnable=true;
        }
    }
}
