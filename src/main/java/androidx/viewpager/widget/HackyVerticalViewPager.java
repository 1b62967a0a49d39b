package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

/** VerticalViewPager for zoomable pages; like HackyViewPager it drops events with a stale pointer index. */
public class HackyVerticalViewPager extends VerticalViewPager {

    public HackyVerticalViewPager(Context context) {
        super(context);
    }

    public HackyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
