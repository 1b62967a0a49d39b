/*
 * LinearLayout placed inside a RecyclerView that listens to each scroll of the nearest ancestor
 * RecyclerView. When its top edge moves between unclipped and clipped, it posts a PositionHolder
 * carrying its position to the default EventBus. Attaching finds and caches that ancestor and adds
 * scrollListener, and detaching removes it. shouldReportVisible keeps lastTop between calls to
 * detect the change.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import app.model.PositionHolder;

public class SubjectDetailColumnLayout extends LinearLayout {

    public static final String TAG = "SubjectDetailColumnLayout";

    public RecyclerView recyclerView;

    /**
     * Carried by each posted PositionHolder; set through setPosition.
     */
    public int position = 0;

    public SubjectDetailColumnLayout(Context context) {
        super(context);
    }

    public SubjectDetailColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectDetailColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (shouldReportVisible()) {
                EventBus.getDefault().post(new PositionHolder(SubjectDetailColumnLayout.this.position));
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == recyclerView) {
            View view = SubjectDetailColumnLayout.this;
            // The RecyclerView found here is cached, so later attaches reuse it instead of
            // searching again.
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


    /**
     * Visible top from the previous check. The starting value of -1 is neither 0 nor positive, so
     * the first check never reports.
     */
    public int lastTop = -1;

    public boolean shouldReportVisible() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        boolean isShow = this.isShown() && rect.bottom > 0;

        //滑动到底部
        boolean flagBottom = isShow && rect.top > 0 && lastTop == 0;
        //从底部向上滑动
        boolean flag_up = isShow && rect.top == 0 && lastTop > 0;

        // Reports when the clipped top changes from 0 to a positive value or from positive back to
        // 0. For example, lastTop 0 with top 120 reports, but a following top of 150 does not.
        boolean flag = isShow && (flagBottom || flag_up);

        //如果距离上边界太远
        if (rect.top > 400 || rect.top > getHeight()) {
            // A top clipped by more than 400 px, or by more than the view's height, suppresses the
            // report.
            flag = false;
        }

        // A return to 0 from a previous top beyond 400 px is also not reported.
        if (rect.top == 0 && lastTop > 400) {
            flag = false;
        }

        // Updated on every call, including calls that return false.
        lastTop = rect.top;

        return flag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
