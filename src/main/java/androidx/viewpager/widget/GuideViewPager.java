/*
 * Adds no behaviour to HackyViewPager. It gives the guide screen's pager its own type, with the
 * two inherited constructors.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The guide screen's pager (a HackyViewPager). */
public class GuideViewPager extends HackyViewPager {

    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
