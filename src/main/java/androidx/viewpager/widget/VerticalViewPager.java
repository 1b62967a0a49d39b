/*
 * Turns ViewPager vertical in two ways. Every touch event is scaled so its y lands on the x axis
 * and back, and every page transformer is wrapped so each page is first moved from its horizontal
 * slot to a vertical one. Vertical scroll queries are answered with ViewPager's horizontal answer.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * ViewPager that pages vertically: touch events reach ViewPager with x and y swapped, and each
 * page is moved from its horizontal slot into a vertical one before a caller's transformer runs.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the vertical transformer even when no caller sets one, and turns off the edge
        // glow.
        setPageTransformer(false, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, @Nullable PageTransformer transformer, int pageLayerType) {
        // Whatever the caller passes, including null, is wrapped, so the vertical placement always
        // runs first.
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer(transformer), pageLayerType);
    }

    private static final class VerticalTransformer implements PageTransformer {
        @Nullable
        private final PageTransformer next;

        VerticalTransformer(@Nullable PageTransformer next) {
            this.next = next;
        }

        @Override
        public void transformPage(View page, float position) {
            // Example: at position 1 on a 1080 by 1920 page, translationX is -1080, which cancels
            // the horizontal offset, and translationY is 1920, which puts the page below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
            if (next != null) {
                next.transformPage(page, position);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales rather than swaps raw values, so a point maps to the same relative position. On a
        // 1000 by 2000 view, (250, 1500) becomes (750, 500), and a second call restores (250,
        // 1500).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted;
        try {
            intercepted = super.onInterceptTouchEvent(swapXY(ev));
        } catch (IllegalArgumentException e) {
            intercepted = false;
        }
        // The second swap restores the event's coordinates. If the event is not intercepted, it
        // goes on to the children, which need their original values.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(swapXY(ev));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Vertical scroll ability is ViewPager's horizontal paging ability, since touches reach it
        // swapped.
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports no horizontal scrolling, so a horizontal parent can take sideways drags.
        return false;
    }
}
