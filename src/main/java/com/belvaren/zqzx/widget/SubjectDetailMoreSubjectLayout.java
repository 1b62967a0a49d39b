/*
 * LinearLayout that sits inside a RecyclerView and posts a MoreSubjectVisibleEvent to the default
 * EventBus on each scroll callback during which its bottom edge is fully on screen. Attaching
 * finds and caches the nearest ancestor RecyclerView and adds scrollListener; detaching removes
 * it. The event is posted on every such scroll rather than once, so subscribers receive repeats.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.bratetia.android.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import event.MoreSubjectVisibleEvent;

public class SubjectDetailMoreSubjectLayout extends LinearLayout {

    public static final String TAG = "SubjectDetailMoreSubjectLayout";

    public SubjectDetailMoreSubjectLayout(Context context) {
        super(context);
    }

    public SubjectDetailMoreSubjectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectDetailMoreSubjectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerView recyclerView;
    /**
     * Checks visibility on every scroll step, and each check also writes a log line.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (isAllItemsVisible()) {
                EventBus.getDefault().post(new MoreSubjectVisibleEvent());
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == recyclerView) {
            View view = SubjectDetailMoreSubjectLayout.this;
            // Cached after the first lookup, so later attaches reuse it.
            recyclerView = findParentRecyclerView(view);
        }

        if (null != recyclerView) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public static RecyclerView findParentRecyclerView(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        return null;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != recyclerView) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public boolean isAllItemsVisible() {
        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);
        boolean isShow = this.isShown() && rect.bottom > 0;
        // Only the bottom edge is compared. With a height of 300, a visible bottom of 300 passes
        // even if the top is clipped, while a visible bottom of 180 fails.
        boolean isAllAtListVisible = (rect.bottom == getHeight());
        Logger.log("isAllVisibleAtList, bottom=" + rect.bottom + ",getHeight=" + getHeight() + "isShow:" + isShow);
        return isShow && isAllAtListVisible;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
