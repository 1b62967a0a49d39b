/*
 * Tracks how much of this layout shows inside an enclosing RecyclerView and decides when the
 * card's vertical midpoint is on screen, so an exposure can be counted at most once per visibility
 * cycle. On attach it finds the RecyclerView, or the outer one, and registers a scroll listener.
 * Each scroll callback refreshes the visible span, and each scroll-state change checks the
 * midpoint against that span. Two flags, canExpose and canExposeOnIdle, gate the drag-start and
 * idle triggers, and both are reset only when the midpoint leaves the visible span. bindData must
 * run before the first attach for useSecondRecyclerView to affect the lookup.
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

import com.belvaren.zqzx.bean.ListContObject;

//根据父RecyclerView的滑动状态，判断卡片中心是否可见，用于曝光判断。
public class CardExposureVerticalLayout extends LinearLayout {

    public static final String TAG = "CardExposureVerticalLayout";

    public ListContObject listContObject;

    /**
     * Height and local visible top and bottom in this view's own coordinates, written by
     * updateVisibleRect on each scroll.
     */
    public int viewHeight;
    public int visibleTop;
    public int visibleBottom;
    /**
     * canExposeOnIdle gates the idle trigger and canExpose the drag-start trigger; each is cleared
     * after firing with bound data and set back to true when the midpoint scrolls out.
     */
    public boolean canExposeOnIdle = true;
    public boolean canExpose = true;

    // 为true时跳过第一个父RecyclerView，使用更外层的RecyclerView
    public boolean useSecondRecyclerView = false;
    /**
     * Cached at the first attach and reused afterwards, so the listener is added to and removed
     * from the same RecyclerView.
     */
    public RecyclerView recyclerView;

    /**
     * Previous scroll state and the time the list last became idle; -1 and 0 mean none has been
     * seen yet.
     */
    public int lastScrollState = -1;
    public long lastScrollTime = 0;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Records when the list settled, so the next drag can tell how long the card
                // stayed still.
                lastScrollTime = System.currentTimeMillis();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                    && lastScrollState == RecyclerView.SCROLL_STATE_IDLE
                    && lastScrollTime != 0
                    && (System.currentTimeMillis() - lastScrollTime) > 500
                    && canExpose) {

                // Reached only on a drag that starts after more than 500 ms of idle, e.g. idle at
                // t=1000 and drag at t=1600 passes, drag at t=1300 does not.
                if (isCenterVisible()) { //曝光
                    if (listContObject != null) {
                        // Clearing the flag blocks further drag-start exposures until
                        // updateVisibleRect sees the midpoint leave; without bound data the flag
                        // stays set.
                        canExpose = false;
                    }
                }
            }
            // Stored only after the drag check above, because that check compares against the
            // previous state.
            lastScrollState = newState;

            // Separate from the drag branch: each settle with the midpoint visible can fire once,
            // using the values last written by onScrolled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && canExposeOnIdle && isCenterVisible()) {
                if (listContObject != null) {
                    canExposeOnIdle = false;
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Without a scroll the fields keep their initial zeros, so isCenterVisible is false
            // until the first onScrolled.
            updateVisibleRect();
        }
    };

    public CardExposureVerticalLayout(Context context) {
        super(context);
    }

    public CardExposureVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardExposureVerticalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取父RecyclerView。若useSecondRecyclerView为true，则跳过找到的第一个RecyclerView及其父View，继续向外查找。
     */
    public RecyclerView findParentRecyclerView(View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                if (!useSecondRecyclerView) {
                    return (RecyclerView) p;
                } else {
                    // The flag is consumed here, so a later lookup returns the first RecyclerView;
                    // the extra getParent and the loop step together move two levels outward.
                    useSecondRecyclerView = false;
                    p = p.getParent();
                }
            }
        }

        // With no RecyclerView found no listener is registered, so neither trigger ever fires.
        return null;
    }

    public boolean isCenterVisible() {
        // Strict comparisons against half the height: height 300 gives 150, so a visible span
        // 0..151 counts and 0..150 does not; integer division also maps height 301 to 150.
        return visibleTop < (viewHeight / 2) && visibleBottom > (viewHeight / 2);
    }

    public void updateVisibleRect() {
        Rect rect = new Rect();
        // getLocalVisibleRect fills the rect in this view's coordinates, so when the top is
        // scrolled away rect.top rises above 0.
        getLocalVisibleRect(rect);
        viewHeight = getHeight();
        visibleTop = rect.top;
        visibleBottom = rect.bottom;

        // The midpoint lies wholly outside the span, so both triggers are re-armed and the next
        // appearance counts again; a span edge exactly at half the height neither re-arms nor
        // counts as visible.
        if (visibleBottom < viewHeight / 2 || visibleTop > viewHeight / 2) {
            canExposeOnIdle = true;
            canExpose = true;
        }
    }

    public void bindData(ListContObject data, boolean useSecondRecyclerView) {
        listContObject = data;
        this.useSecondRecyclerView = useSecondRecyclerView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up only while nothing is cached, so a re-attach keeps the earlier RecyclerView.
        if (recyclerView == null) recyclerView = findParentRecyclerView(this);
        if (recyclerView != null) recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops the RecyclerView from calling into this view after detach.
        if (recyclerView != null) recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListContObject(ListContObject listContObject) {
        // Always binds with the innermost RecyclerView.
        bindData(listContObject, false);
    }
}
