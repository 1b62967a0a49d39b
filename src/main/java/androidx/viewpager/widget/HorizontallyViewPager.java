package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Horizontal pager of the banners (the counterpart of {@link VerticalViewPager}). */
public class HorizontallyViewPager extends HackyViewPager {

    public HorizontallyViewPager(Context context) {
        super(context);
    }

    public HorizontallyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
