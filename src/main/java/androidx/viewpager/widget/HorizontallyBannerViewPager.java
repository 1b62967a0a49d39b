package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class HorizontallyBannerViewPager extends HorizontallyViewPager {


    private double mPreY = 0;

    private boolean noScroll = false;

    public HorizontallyBannerViewPager(Context context) {
        this(context, null);
    }

    public HorizontallyBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Claims horizontal scrollability in both directions unless noScroll is set. Ancestor scroll
     * checks therefore always treat it as scrollable.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (noScroll) {
            return false;
        }
        return true;
    }

    /**
     * After HOVER_ENTER records y, a hover event more than 4 px off vertically is intercepted. Smaller
     * moves advance the reference point, so slow drift never triggers.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        boolean result = super.onInterceptHoverEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            mPreY = event.getY();
        } else {
            if (Math.abs(event.getY() - mPreY) > 4) {
                result = true;
            } else {
                mPreY = event.getY();
            }
        }
        return result;
    }

    /**
     * With noScroll set, touches are never intercepted. An IllegalArgumentException from super is
     * swallowed and reported as not intercepted.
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
     * With noScroll set, touches are ignored. IllegalArgumentException from super is treated as
     * not handled.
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

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * Replaces the scroller that moves between pages (ViewPager keeps it in a private field), so a
     * page change animates with the given scroller's timing.
     */
    public void setScroller(Scroller scroller) {
        setScroller(this, scroller);
    }

    /** Puts the scroller into the pager's private field (the vertical banner pager uses it too). */
    static void setScroller(ViewPager pager, Scroller scroller) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
