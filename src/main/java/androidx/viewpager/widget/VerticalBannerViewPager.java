package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

public class VerticalBannerViewPager extends VerticalViewPager {


    private double mPreX = 0;

    private boolean noScroll = false;

    public VerticalBannerViewPager(Context context) {
        this(context, null);
    }

    public VerticalBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Reports horizontal scrollability for every direction unless noScroll is set, so ancestor
     * checks see it as always scrollable.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (noScroll) {
            return false;
        }
        return true;
    }

    /**
     * After HOVER_ENTER records x, a hover event more than 4 px off horizontally is intercepted. Smaller
     * moves advance the reference, so slow drift never triggers.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        boolean result = super.onInterceptHoverEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            mPreX = event.getX();
        } else {
            if (Math.abs(event.getX() - mPreX) > 4) {
                result = true;
            } else {
                mPreX = event.getX();
            }
        }
        return result;
    }

    /**
     * noScroll disables interception. An IllegalArgumentException thrown by super is swallowed and
     * counts as not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!noScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * noScroll makes touches go unhandled. IllegalArgumentException from super also yields false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!noScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * @param noScroll 是否禁止滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * Replaces the scroller that moves between pages (ViewPager keeps it in a private field), so a
     * page change animates with the given scroller's timing.
     */
    public void setScroller(Scroller scroller) {
        HorizontallyBannerViewPager.setScroller(this, scroller);
    }
}
