package com.belvaren.zqzx.widget.loop;

import androidx.viewpager.widget.HorizontallyBannerViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The real pages of an endless horizontal banner. LoopPagerAdapterWrapper folds the pager's
 * positions onto these pages and hands on the page changes; when the pager settles, the pages it
 * shows are bound again.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    public HorizontallyBannerViewPager viewPager;

    public void setViewPager(HorizontallyBannerViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public abstract void bindVisibleItems(HorizontallyBannerViewPager viewPager);

    public void onPageSelected(int position) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            bindVisibleItems(viewPager);
        }
    }
}
