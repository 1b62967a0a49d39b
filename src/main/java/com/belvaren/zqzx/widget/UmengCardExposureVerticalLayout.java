/*
 * Watches a card inside a scrolling RecyclerView and fires ExposureCallback.onExposed once each
 * time the vertical midpoint of the view comes into its visible area. On attach it finds or reuses
 * a RecyclerView ancestor, registers scrollListener and runs one check after 500 ms. Each scroll
 * step refreshes top, bottom and height from the local visible rectangle and re-arms exposable
 * once the visible part lies wholly above or below the midpoint. The exposure check itself runs
 * only when scrolling goes idle, and detaching unregisters the listener.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.throttle.Throttle;

/**
 * 当view自身高度的中线处于可见区域内时，回调曝光
 */
public class UmengCardExposureVerticalLayout extends LinearLayout {

    public static final String TAG = "UmengCardExposureVerticalLayout";
    public ExposureCallback callback;

    /**
     * One-shot gate: checkExposure clears it after firing, and only handleScrolled (midpoint out
     * of view) or a detach sets it back, so a card resting across the middle reports once.
     */
    public boolean exposable = true;

    public RecyclerView recyclerView;

    /**
     * Cached by updateVisibleRect in the view's own coordinates; top and bottom bound the visible
     * slice, height is the full view height.
     */
    public int top, bottom, height;

    //二级嵌套的时候，设置为true
    public boolean secondParentRecyclerView = false;

    public UmengCardExposureVerticalLayout(Context context) {
        super(context);
    }

    public UmengCardExposureVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmengCardExposureVerticalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final Rect visibleRect = new Rect();

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Exposure is checked only when scrolling stops; posting runs the check as a later
            // message on the view's handler.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        checkExposure();
                    }
                });
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            handleScrolled();
        }
    };

    /**
     * 添加到window的时候，或者滚动的时候，首先需要更新view的可视区域；
     * <p>
     * 然后更新是否可以曝光；
     * <p>
     * 之后检查是否曝光
     */

    public final void checkExposure() {
        // Reads the cached top, bottom and height, so updateVisibleRect must run first, as the
        // scroll callbacks and the delayed attach task do.
        if (exposable && isCrossingCenter() && isShown()) {
            exposable = false;

            if (callback != null) {
                callback.onExposed();
            }
        }
    }


    public void handleScrolled() {
        updateVisibleRect();
        // Only re-arms here and never reports, so a fling across many cards does not expose each
        // one.
        if (isOffCenter()) {
            exposable = true;
        }
    }

    public RecyclerView findRecyclerParent(View childView) {
        RecyclerView recycler = null;
        ViewParent parent = childView.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                // The flag is consumed on first use, so only the nearest RecyclerView ancestor is
                // skipped, together with its direct parent, and the search continues from the
                // grandparent.
                if (secondParentRecyclerView) {
                    secondParentRecyclerView = false;

                    // 跳过这个RecyclerView和它的父布局
                    parent = parent.getParent();
                    parent = parent.getParent();
                } else {
                    recycler = (RecyclerView) parent;
                    break;
                }
            } else {
                parent = parent.getParent();
            }
        }

        return recycler;
    }


    //在外侧
    public boolean isOffCenter() {
        // Both tests compare strictly with height / 2: with height 300 the midpoint is 150, so a
        // visible slice 0..120 is off center, 100..300 is crossing, and a slice ending exactly at
        // 150 is neither, leaving exposable unchanged.
        return (bottom < height / 2) || (top > height / 2);
    }

    //在中间
    public boolean isCrossingCenter() {
        return (top < height / 2) && (bottom > height / 2);
    }

    public final void updateVisibleRect() {
        visibleRect.setEmpty();
        getLocalVisibleRect(visibleRect);
        height = getHeight();
        top = visibleRect.top;
        bottom = visibleRect.bottom;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (recyclerView == null) {
            // The ancestor is searched once and then cached, so setSecondParentRecyclerView must
            // be called before the first attach to take effect.
            recyclerView = findRecyclerParent(this);
        }

        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }

        // Covers cards that appear without any scroll event, such as on first display.
        postDelayed(() -> {
            updateVisibleRect();
            checkExposure();
        }, 500);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        // Re-arms exposure for the next attach unless Throttle.isThrottled(this) returns true.
        if (!Throttle.isThrottled(this)) {
            exposable = true;
        }

    }

    public void setCallback(ExposureCallback callback) {
        this.callback = callback;
    }

    public void setSecondParentRecyclerView(boolean secondParentRecyclerView) {
        this.secondParentRecyclerView = secondParentRecyclerView;
    }

    public interface ExposureCallback {
        void onExposed();
    }
}
