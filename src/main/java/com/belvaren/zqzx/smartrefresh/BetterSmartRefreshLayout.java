/*
 * Subclass of SmartRefreshLayout that switches load-more off at construction and exposes the
 * inherited mEnableLoadMore flag through a public getter.
 */
package com.belvaren.zqzx.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BetterSmartRefreshLayout extends SmartRefreshLayout {

    public BetterSmartRefreshLayout(Context context) {
        // Both constructors end here, so setEnableLoadMore(false) runs for every instance.
        this(context, null);
    }

    public BetterSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadMore(false);
    }

    /**
     * Reads mEnableLoadMore, which is false after construction unless something enables it later.
     */
    public boolean isPureScrollEnabled() {
        return mEnableLoadMore;
    }
}
