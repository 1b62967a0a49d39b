/*
 * Hands out four layout resource ids through both the DimensionSource getters and the state
 * getters. Each id is returned twice: for example, retryLayout comes from getStartWidth and
 * getNoWifiViewId.
 */
package com.bribetec.stateswitchlayout;

import app.widget.DimensionSource;

public class StateLayoutIds implements DimensionSource {
    @Override
    public int getStartWidth() {
        return R.layout.retryLayout;
    }

    @Override
    public int getEndWidth() {
        return R.layout.loadingLayout;
    }

    @Override
    public int getStartHeight() {
        return R.layout.emptyLayout;
    }

    @Override
    public int getEndHeight() {
        return R.layout.errorLayout;
    }

    /** The layouts of StateSwitchLayout's states; App hands in its own. */
    public int getEmptyViewId() {
        return R.layout.emptyLayout;
    }

    /**
     * The same id is returned by getEndHeight.
     */
    public int getErrorViewId() {
        return R.layout.errorLayout;
    }

    public int getLoadViewId() {
        return R.layout.loadingLayout;
    }

    public int getNoWifiViewId() {
        return R.layout.retryLayout;
    }

}
