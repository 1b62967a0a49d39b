/*
 * Vertical counterpart of the horizontal loop wrapper: it exposes Integer.MAX_VALUE pages and
 * forwards each call to a LoopVerticalPagerAdapter. Every pager position is reduced modulo the
 * wrapped count before item creation, destruction, selection or scroll callbacks. isViewFromObject
 * and scroll-state changes are forwarded as they arrive. attachViewPager gives the vertical pager
 * to the wrapped adapter, and addPageListener must be called for page events to be forwarded at
 * all.
 */
package com.belvaren.zqzx.widget.loop;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.VerticalBannerViewPager;
import androidx.viewpager.widget.VerticalViewPager;

/**
 * desc:无限轮播
 */

public class LoopVerticalPagerAdapterWrapper extends PagerAdapter implements VerticalViewPager.OnPageChangeListener {

    public final LoopVerticalPagerAdapter pagerAdapter;

    public LoopVerticalPagerAdapterWrapper(LoopVerticalPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pagerAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public int getCount() {
        // A huge fixed count lets the pager keep advancing, and real pages repeat through
        // toRealPosition.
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
     * The wrapped count must be nonzero, or the modulo throws ArithmeticException. For example, 4
     * real pages and pager position 10 give real page 2.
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
        // Scroll states carry no page index, so no mapping is applied.
        pagerAdapter.onPageScrollStateChanged(state);
    }

    public void attachViewPager(VerticalBannerViewPager viewPager) {
        pagerAdapter.setViewPager(viewPager);
    }

    public final void addPageListener(VerticalBannerViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
    }
}
