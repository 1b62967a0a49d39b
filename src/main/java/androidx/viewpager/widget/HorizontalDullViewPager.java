package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalDullViewPager extends BetterViewPager {

    double mPreX = 0;

    public HorizontalDullViewPager(Context context) {
        super(context);
    }

    public HorizontalDullViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * After DOWN or HOVER_ENTER records x, a later hover event more than 4 px away is intercepted. Smaller moves
     * advance the reference point, so slow drift never adds up to 4 px.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        boolean result = super.onInterceptHoverEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_HOVER_ENTER) {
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

}
