/*
 * A horizontal row of dot indicators kept in step with a ViewPager. setupWith stores the pager,
 * subscribes to page and adapter changes, and builds one ImageView per page from the adapter
 * count. A single DataSetObserver is moved between adapters, so data changes, adapter swaps and
 * the initial setup all go through setupIndicator. Page selection only swaps drawables on the
 * existing children.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.zqzx.R;

public class PagerIndicatorLayout extends LinearLayout implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    /**
     * Rebuilds the dots when the adapter's data changes; it reads the stored viewPager, so it
     * relies on setupWith having been called.
     */
    public DataSetObserver adapterObserver;

    public ViewPager viewPager;
    public final int selectedDrawableRes;
    public final int unselectedDrawableRes;
    public final int indicatorSpacing;

    public PagerIndicatorLayout(Context context) {
        this(context, null);
    }

    public PagerIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.v1);
        selectedDrawableRes = ta.getResourceId(R.styleable.y1, R.drawable.n2);
        unselectedDrawableRes = ta.getResourceId(R.styleable.w1, R.drawable.o2);
        // A spacing of 10 is used as a pixel value when the attribute is absent.
        indicatorSpacing = ta.getDimensionPixelSize(R.styleable.x1, 10);
        ta.recycle();
        initAdapterObserver();
    }

    public final void initAdapterObserver() {
        setOrientation(HORIZONTAL);
        adapterObserver = new DataSetObserver() {
            public void onChanged() {
                setupIndicator(viewPager.getAdapter());
            }
        };
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        // The observer is moved from the old adapter to the new one, so only the live adapter
        // triggers rebuilds.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(adapterObserver);
        }
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(adapterObserver);
            setupIndicator(newAdapter);
        }
    }

    private void setupIndicator(PagerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Dots are rebuilt from scratch, so the child count always equals the adapter count and
        // child i matches page i.
        removeAllViews();
        final int currentItem = viewPager.getCurrentItem();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setImageDrawable(getIndicatorDrawable(i == currentItem ? selectedDrawableRes : unselectedDrawableRes));
            LayoutParams params = (LayoutParams) generateDefaultLayoutParams();
            // The margin applies to both sides, so adjacent dots end up 2 × spacing apart (20 px
            // with the default).
            params.leftMargin = params.rightMargin = indicatorSpacing;
            addView(indicator, params);
        }
        // With zero or one page, the whole row is hidden.
        setVisibility(count <= 1 ? GONE : VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // The null check covers an adapter count that has grown before the observer
                // rebuilds the children.
                View indicator = getChildAt(i);
                if (indicator != null) {
                    Drawable resId = getIndicatorDrawable(i == position ? selectedDrawableRes : unselectedDrawableRes);
                    ((ImageView) indicator).setImageDrawable(resId);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A null pager is ignored. If the pager has no adapter yet, the dots are built later through
     * onAdapterChanged.
     */
    public void setupWith(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnAdapterChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
            setupIndicator(adapter);
        }
    }

    public final Drawable getIndicatorDrawable(int res) {
        // Loads a new Drawable instance on each call, so no two dots share one drawable object.
        return ContextCompat.getDrawable(getContext(), res);
    }
}
