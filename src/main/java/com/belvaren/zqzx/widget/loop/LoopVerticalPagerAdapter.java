package com.belvaren.zqzx.widget.loop;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.VerticalBannerViewPager;

/**
 * The real pages of an endless vertical banner; LoopVerticalPagerAdapterWrapper folds the pager's
 * positions onto them and hands on the page changes.
 */
public abstract class LoopVerticalPagerAdapter extends PagerAdapter {
    public VerticalBannerViewPager viewPager;

    public void setViewPager(VerticalBannerViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
