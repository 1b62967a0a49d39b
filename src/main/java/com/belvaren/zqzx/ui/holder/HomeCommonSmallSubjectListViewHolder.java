/*
 * Holds a small-subject row made of an exposure layout and a horizontal banner pager. bindNode
 * stores the node and gives the exposure layout a callback. The class also defines a page
 * transformer that fades, pins and shrinks the page leaving to the left. Its page-change listener
 * acts only when the pager's adapter is a SmallSubjectListAdapter.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.HorizontallyBannerViewPager;
import androidx.viewpager.widget.HorizontallyViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.widget.UmengCardExposureVerticalLayout;

public class HomeCommonSmallSubjectListViewHolder extends RecyclerView.ViewHolder {

    public UmengCardExposureVerticalLayout exposureLayout;

    public NodeBody nodeBody;

    public HomeCommonSmallSubjectListViewHolder(@NonNull View itemView) {
        super(itemView);

        findViews(itemView);
    }

    public void bindNode(NodeBody nodeObject, CardBody contObject) {
        itemView.getContext();

        this.nodeBody = nodeObject;

        this.exposureLayout.setCallback(() -> {
        });
    }

    public void findViews(View bindSource) {
        this.exposureLayout = bindSource.findViewById(R.id.pr);

        this.bannerPager = bindSource.findViewById(R.id.og);
    }

    public HorizontallyBannerViewPager bannerPager;

    public final HorizontallyViewPager.PageTransformer pageTransformer = new HorizontallyViewPager.PageTransformer() {

        public static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(@NonNull View page, float position) {
            int width = page.getWidth();

            if (position < -1f) { // [-Infinity,-1)
                // 左侧屏幕外的页面不做处理
            } else if (position <= 0f) { // [-1,0]
                // At position -0.5 the page has alpha 0.5, a translationX of half its width and
                // scale 0.9; at -1 it is invisible at scale 0.8.
                page.setAlpha(1 + position);
                // Shifting by width times -position cancels the pager's own scroll, so the leaving
                // page stays in place.
                page.setTranslationX(width * -position);
                float scaleFactor = MIN_SCALE + ((1 - MIN_SCALE) * (1 - Math.abs(position)));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else if (position <= 1f) { // (0,1]
                // Pages on the right are reset to identity, because alpha, translation and scale
                // set while a view was on the left would otherwise stay on it.
                page.setAlpha(1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            }
        }
    };

    public final HorizontallyViewPager.SimpleOnPageChangeListener pageChangeListener = new HorizontallyViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            PagerAdapter pagerAdapter = bannerPager.getAdapter();
            // The instanceof test also returns early when the pager has no adapter.
            if (!(pagerAdapter instanceof SmallSubjectListAdapter)) {
                return;
            }

            SmallSubjectListAdapter adapter = (SmallSubjectListAdapter) pagerAdapter;
            adapter.getItems();
        }
    };

}
