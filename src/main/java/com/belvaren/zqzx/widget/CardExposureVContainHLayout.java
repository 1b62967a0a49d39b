/*
 * A LinearLayout that records how much of itself is visible inside its RecyclerView ancestors and
 * keeps exposure flags for that. On attach it finds the nearest RecyclerView ancestor (inner) and
 * an outer one, then adds per-instance scroll listeners that are removed on detach.
 * updateVisibility stores the local visible rectangle and sets the pending flags back to true
 * whenever the visible area no longer covers the view's midpoint. isCenteredBoth reads only the
 * stored values, so an update must come first. The static getters and setters expose these fields
 * to the listener classes, and each setter returns the value it wrote.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.bean.ListContObject;

public class CardExposureVContainHLayout extends LinearLayout {

    public static final String TAG = "CardExposureVContainHLayout";

    /**
     * Filled by findRecyclerViews on attach; stays null when there are too few RecyclerView
     * ancestors.
     */
    public RecyclerView outerRecyclerView;
    public RecyclerView innerRecyclerView;
    public ListContObject listContObject;
    /**
     * All four flags start true; the vertical pair is reset by updateVerticalVisibility, the
     * horizontal pair by updateHorizontalVisibility, and the static setters change them otherwise.
     */
    public boolean verticalPending = true;
    public boolean exposePending = true;
    public boolean horizontalPending = true;
    public boolean horizontalReady = true;

    /**
     * In the view's own coordinates, so a fully visible 300-wide view has left 0 and right 300.
     */
    public int visibleTop;
    public int visibleBottom;
    public int visibleLeft;
    public int visibleRight;
    public int viewHeight;
    public int viewWidth;

    /**
     * -1 marks that no scroll state has been stored yet; RecyclerView's own states are 0, 1 and 2.
     */
    public int outerScrollState = -1;
    public long outerLastScrollTime = 0L;

    public int innerScrollState = -1;
    public long innerLastScrollTime = 0L;

    public boolean exposeOnIdle = true;

    public void bindListContObject(ListContObject listContObject, boolean exposeOnIdle) {
        this.listContObject = listContObject;
        this.exposeOnIdle = exposeOnIdle;
    }

    /**
     * Held as fields so the same instances can be removed in onDetachedFromWindow.
     */
    public RecyclerView.OnScrollListener outerScrollListener = new OuterScrollListener(this);
    public RecyclerView.OnScrollListener innerScrollListener = new InnerScrollListener(this);

    public CardExposureVContainHLayout(Context context) {
        super(context);
    }

    public CardExposureVContainHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardExposureVContainHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static long getOuterLastScrollTime(CardExposureVContainHLayout layout) {
        return layout.outerLastScrollTime;
    }

    public static long setOuterLastScrollTime(CardExposureVContainHLayout layout, long time) {
        layout.outerLastScrollTime = time;
        return time;
    }

    public static boolean isExposeOnIdle(CardExposureVContainHLayout layout) {
        return layout.exposeOnIdle;
    }

    public static boolean isHorizontalPending(CardExposureVContainHLayout layout) {
        return layout.horizontalPending;
    }

    public static boolean setHorizontalPending(CardExposureVContainHLayout layout, boolean pending) {
        layout.horizontalPending = pending;
        return pending;
    }

    public static int getOuterScrollState(CardExposureVContainHLayout layout) {
        return layout.outerScrollState;
    }

    public static int setOuterScrollState(CardExposureVContainHLayout layout, int state) {
        layout.outerScrollState = state;
        return state;
    }

    public static boolean isExposePending(CardExposureVContainHLayout layout) {
        return layout.exposePending;
    }

    public static boolean setExposePending(CardExposureVContainHLayout layout, boolean pending) {
        layout.exposePending = pending;
        return pending;
    }

    /**
     * Uses stored values only; call updateVisibility first for a current answer.
     */
    public static boolean isExposed(CardExposureVContainHLayout layout) {
        return layout.isCenteredBoth();
    }

    public static ListContObject getListContObject(CardExposureVContainHLayout layout) {
        return layout.listContObject;
    }

    public static boolean isVerticalPending(CardExposureVContainHLayout layout) {
        return layout.verticalPending;
    }

    public static boolean setVerticalPending(CardExposureVContainHLayout layout, boolean pending) {
        layout.verticalPending = pending;
        return pending;
    }

    public static long getInnerLastScrollTime(CardExposureVContainHLayout layout) {
        return layout.innerLastScrollTime;
    }

    public static long setInnerLastScrollTime(CardExposureVContainHLayout layout, long time) {
        layout.innerLastScrollTime = time;
        return time;
    }

    public static int getInnerScrollState(CardExposureVContainHLayout layout) {
        return layout.innerScrollState;
    }

    public static int setInnerScrollState(CardExposureVContainHLayout layout, int state) {
        layout.innerScrollState = state;
        return state;
    }

    public static boolean isHorizontalReady(CardExposureVContainHLayout layout) {
        return layout.horizontalReady;
    }

    public static boolean setHorizontalReady(CardExposureVContainHLayout layout, boolean ready) {
        layout.horizontalReady = ready;
        return ready;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 这里可以自动查找父级RecyclerView
        findRecyclerViews(this);
        // A layout with no RecyclerView ancestor simply registers nothing.
        if (outerRecyclerView != null) {
            outerRecyclerView.addOnScrollListener(outerScrollListener);
        }
        if (innerRecyclerView != null) {
            innerRecyclerView.addOnScrollListener(innerScrollListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (outerRecyclerView != null) {
            outerRecyclerView.removeOnScrollListener(outerScrollListener);
        }
        if (innerRecyclerView != null) {
            innerRecyclerView.removeOnScrollListener(innerScrollListener);
        }
    }

    public void setListContObject(ListContObject listContObject) {
        // Defaults exposeOnIdle to true.
        bindListContObject(listContObject, true);
    }

    public boolean isHorizontallyCentered() {
        // Strict comparisons: with width 300 the midpoint is 150, and a visible range 0..150 is
        // not centred. The update methods use <= and >=, so a range edge exactly on the midpoint
        // neither resets the flags nor counts as centred.
        return visibleLeft < viewWidth / 2 && visibleRight > viewWidth / 2;
    }

    public boolean isVerticallyCentered() {
        return visibleTop < viewHeight / 2 && visibleBottom > viewHeight / 2;
    }

    public final boolean isCenteredBoth() {
        return isHorizontallyCentered() && isVerticallyCentered();
    }

    public void updateHorizontalVisibility() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);

        int width = getWidth();
        viewWidth = width;
        visibleLeft = rect.left;
        visibleRight = rect.right;

        // E.g. width 300 with visible range 160..300: 160 > 150, so both horizontal flags are
        // reset.
        boolean isCurrentlyCentered = visibleLeft <= width / 2 && visibleRight >= width / 2;
        if (!isCurrentlyCentered) {//重置曝光状态
            horizontalPending = true;
            horizontalReady = true;
        }
    }

    public void updateVisibility() {
        // 同时计算水平与竖直
        updateHorizontalVisibility();
        updateVerticalVisibility();
    }

    public void updateVerticalVisibility() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);

        int height = getHeight();
        viewHeight = height;
        visibleTop = rect.top;
        visibleBottom = rect.bottom;

        // Same midpoint test on the vertical axis; a range that misses the midpoint resets
        // verticalPending and exposePending.
        boolean isCurrentlyCentered = visibleTop <= height / 2 && visibleBottom >= height / 2;
        if (!isCurrentlyCentered) {//重置曝光状态
            verticalPending = true;
            exposePending = true;
        }
    }

    /**
     * Walks up the parent chain: the first RecyclerView becomes the inner one, and each later
     * RecyclerView overwrites the outer one, so outer ends as the outermost RecyclerView ancestor.
     */
    public void findRecyclerViews(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) parent;
                if (innerRecyclerView == null) {
                    innerRecyclerView = recyclerView;
                    // 从内层RecyclerView的直接父级继续查找
                    parent = parent.getParent();
                    continue;
                } else {
                    this.outerRecyclerView = recyclerView;
                }
            }
            parent = parent.getParent();
        }
    }

}
