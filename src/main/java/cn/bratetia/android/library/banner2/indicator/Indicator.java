package cn.bratetia.android.library.banner2.indicator;

import android.view.View;

import androidx.annotation.NonNull;

import banner.IndicatorConfig;

/** A banner's page indicator: the Banner adds its view and reports pages by real position. */
public interface Indicator {

    /** The view the Banner adds on top of its pages. */
    @NonNull
    View getIndicatorView();

    @NonNull
    IndicatorConfig getIndicatorConfig();

    /** Called when the adapter or its data is set: pageCount real pages, currentPosition shown. */
    void setupIndicator(int pageCount, int currentPosition);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
