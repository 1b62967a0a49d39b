/*
 * Tracks whether this card's visible part covers its own horizontal midpoint while an ancestor
 * RecyclerView scrolls, and keeps two pending flags that the scroll listener clears while that
 * holds. On attach it hooks scrollListener onto the nearest ancestor RecyclerView. Each scroll
 * calls updateVisibleRect, which sets both flags back to pending once the midpoint leaves view.
 * State changes clear scrollExposePending on a drag that starts more than 500 ms after the list
 * went idle, and clear idleExposePending when the list stops; both require a bound ListContObject.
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

public class CardExposureHorizontalLayout extends LinearLayout {

    public static final String TAG = "CardExposureHorizontalLayout";

    public RecyclerView recyclerView;

    public ListContObject listContObject;
    /**
     * Cleared when scrolling stops while centered; reset only by updateVisibleRect.
     */
    public boolean idleExposePending = true;
    /**
     * Cleared on the first drag after a long idle while centered; reset only by updateVisibleRect.
     */
    public boolean scrollExposePending = true;

    /**
     * All 0 until the first scroll callback, so isCenteredHorizontally is false before then.
     */
    public int visibleLeft;
    public int visibleRight;
    public int viewWidth;

    /**
     * -1 before any change; the listener compares against it before overwriting it.
     */
    public int lastScrollState = -1;
    /**
     * 0 means the list has never gone idle, which blocks the drag check.
     */
    public long lastScrollTime = 0L;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastScrollTime = System.currentTimeMillis();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                //空闲 -> 滑动
                boolean stateChanged = false
                        || (
                                true
                                && lastScrollState == RecyclerView.SCROLL_STATE_IDLE
                                && lastScrollTime != 0
                                && (System.currentTimeMillis() - lastScrollTime) > 500//空闲计时器
                                && scrollExposePending//闲置后首次划动曝光. 且未停下恢复曝光
                                && isCenteredHorizontally()//流可见. 且未左右划动取消曝光
                                && listContObject != null //列表对象不为空
                        );
                // Example: idle at t=1000 and a drag at t=1600 gives 600 > 500, so the flag is
                // cleared if the other conditions hold; a drag at t=1400 leaves it pending.
                if (stateChanged) {
                    scrollExposePending = false;
                }
            }
            // Stored only after the drag check, so that check sees the state before this change.
            lastScrollState = newState;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停下恢复曝光
                if (idleExposePending && isCenteredHorizontally() && listContObject != null) {
                    //清除曝光标记
                    idleExposePending = false;
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Any scroll offset refreshes the visible range before the next state change is
            // judged.
            updateVisibleRect();
        }

    };

    public CardExposureHorizontalLayout(Context context) {
        super(context);
    }

    public CardExposureHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardExposureHorizontalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCenteredHorizontally() {
        // Strict comparison: with width 300 the visible range must start before 150 and end after
        // it.
        return visibleLeft < viewWidth / 2 && visibleRight > viewWidth / 2;
    }

    public void updateVisibleRect() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);

        int width = getWidth();
        viewWidth = width;
        visibleLeft = rect.left;
        visibleRight = rect.right;

        // Inclusive, unlike isCenteredHorizontally, so left = 150 with width 300 neither resets
        // the flags nor counts as centered.
        boolean isCurrentlyCentered = visibleLeft <= width / 2 && visibleRight >= width / 2;
        if (!isCurrentlyCentered) {//重置曝光状态
            idleExposePending = true;
            scrollExposePending = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 这里可以自动查找父级RecyclerView
        if (recyclerView == null) {
            // A RecyclerView set earlier or found on a previous attach is kept.
            recyclerView = findRecyclerView(this);
        }
        if (recyclerView != null) {
            // Paired with the removal on detach so a recycled view does not leave its listener on
            // the list.
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 向上查找最近的RecyclerView
    public static RecyclerView findRecyclerView(View view) {
        // Returns null when no ancestor is a RecyclerView, in which case no listener is added.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public void setListContObject(ListContObject listContObject) {
        this.listContObject = listContObject;
    }

}
