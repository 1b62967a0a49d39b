/*
 * Adapts a finite LoopPagerAdapter so a horizontal pager appears endless. It reports
 * Integer.MAX_VALUE pages and maps each pager position onto the wrapped adapter by the remainder
 * of its page count. Item creation, destruction and the position-bearing page callbacks are
 * forwarded with the mapped position, while view matching and scroll state pass through unchanged.
 * attachViewPager gives the pager to the wrapped adapter, and page callbacks reach the wrapped
 * adapter only once addPageListener has registered this wrapper.
 */
package com.belvaren.zqzx.widget.loop;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.HorizontallyBannerViewPager;
import androidx.viewpager.widget.HorizontallyViewPager;
import androidx.viewpager.widget.PagerAdapter;

/**
 * desc:无限轮播
 */

public class LoopPagerAdapterWrapper extends PagerAdapter implements HorizontallyViewPager.OnPageChangeListener {

    public final LoopPagerAdapter pagerAdapter;

    public LoopPagerAdapterWrapper(LoopPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pagerAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public int getCount() {
        // The reported count does not depend on the wrapped count; toRealPosition folds every
        // pager position back into the real range.
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return pagerAdapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return pagerAdapter.isViewFromObject(view, object);
    }

    /**
     * The wrapped count must be at least one, or the modulo throws ArithmeticException. For
     * example, with 3 real pages, pager position 7 maps to 7 % 3 = 1.
     */
    private int toRealPosition(int position) {
        return position % pagerAdapter.getCount();
    }

    @Override
    public final void onPageSelected(int position) {
        pagerAdapter.onPageSelected(toRealPosition(position));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pagerAdapter.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // A scroll state is not a position, so it is passed on without mapping.
        pagerAdapter.onPageScrollStateChanged(state);
    }

    public void attachViewPager(HorizontallyBannerViewPager viewPager) {
        pagerAdapter.setViewPager(viewPager);
    }

    public final void addPageListener(HorizontallyBannerViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
    }


}
