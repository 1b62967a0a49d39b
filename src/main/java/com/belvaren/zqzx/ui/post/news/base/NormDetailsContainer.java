/*
 * Hosts a detail screen in a ViewPager whose adapter each subclass supplies through createAdapter.
 * Page 0 is treated as the main page. Selecting it focuses that page's videos through VideoUtils,
 * and selecting any other page unfocuses them. Back from page 1 returns to page 0 instead of
 * leaving. getCurrentFragment and refreshFragment both reach the page fragment through the
 * adapter's getFragment.
 */
package com.belvaren.zqzx.ui.post.news.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.ui.post.news.base.adapter.NormDetailsPagerAdapter;

import sk.VideoUtils;

/**
 * 详情页的父容器
 */
public abstract class NormDetailsContainer<PA extends NormDetailsPagerAdapter> extends BaseFragment {
    public String targetId;
    public ReportObject reportObject;

    public ViewPager viewPager;
    public PA pagerAdapter;

    @Override
    public void initView(View view) {
        super.initView(view);
        viewPager = view.findViewById(R.id.viewpage_news_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_norm_details_container;
    }

    /**
     * This runs after initView has found viewPager. The adapter is built from this fragment's
     * arguments.
     */
    @Override
    public void setupSwipeBack(@Nullable Bundle arg) {
        super.setupSwipeBack(arg);
        // Up to two pages on each side of the current one stay alive, so page 0's fragment still
        // exists on pages 1 and 2 and its videos must be unfocused explicitly.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = createAdapter(getArguments());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This always acts on item 0, not on the selected position: moving to page 1 or 2
                // unfocuses page 0's fragment.
                if (position == 0) {
                    VideoUtils.focusFragmentVideos(pagerAdapter.getItem(0));
                } else {
                    VideoUtils.unfocusFragmentVideos(pagerAdapter.getItem(0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * refreshFragment treats a null result from getFragment as possible, so callers of this method
     * should too.
     */
    public NormDetailsFragment getCurrentFragment() {
        return pagerAdapter.getFragment();
    }

    public abstract PA createAdapter(Bundle args);

    public void onPrimaryReady() {
    }

    @Override
    public boolean onBackPressedSupport() {
        // Only page 1 is intercepted and returns true to consume the event; page 0 and any page
        // past 1 fall through to the default back handling.
        int currItem = viewPager.getCurrentItem();
        if (currItem == 0) {
            return super.onBackPressedSupport();
        }
        if (currItem == 1) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void refreshFragment() {
        // When the adapter has no fragment yet, this call does nothing.
        NormDetailsFragment fragment = pagerAdapter.getFragment();
        if (fragment != null) {
            fragment.refreshCommentsIfEmpty();
        }
    }
}
