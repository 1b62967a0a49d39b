/*
 * An image inside a RecyclerView row that scales its picture to its width and shifts it against
 * the row's movement, so the picture seems to stay still while the row scrolls over it.
 * setPosition records which adapter item and margin to follow, then on the next global layout a
 * ShowcaseScrollListener is attached along with header, footer and, if enabled, AppBar listeners.
 * Each of these computes the item's top and stores it through updateOffset as pendingOffset, then
 * asks for a layout. setFrame then limits the offset to the anchor view's height and turns it into
 * the image matrix translation.
 */
package com.belvaren.zqzx.ui.advertise.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.belvaren.zqzx.smartrefresh.footer.PaperClassicsFooter;
import com.belvaren.zqzx.smartrefresh.header.PaperClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.ViewHelper;

/**
 * 跟随滚动的静止的橱窗图,跟内容窗口同时滚动
 */
public class ShowcaseView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener, PaperClassicsHeader.HeaderHeightChangeListener, PaperClassicsFooter.FooterHeightChangeListener {
    /**
     * Lower edge of the visible window within the image, in the same pixels as pendingOffset;
     * setFrame keeps it between pendingOffset minus the scaled overflow and pendingOffset.
     */
    public float currentOffset = 0;
    public float topMargin     = 0;
    /**
     * The item's top in the list as last requested through updateOffset; applied only when
     * setFrame runs.
     */
    public float pendingOffset = 0;
    public int          position  = 0;
    public RecyclerView recyclerView;
    public ShowcaseScrollListener scrollListener;
    public boolean                supportAppBar;
    public SmartRefreshLayout refreshLayout;

    public ShowcaseView(Context context) {
        this(context, null);
    }

    public ShowcaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowcaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RecyclerView findRecyclerView(ViewParent parent) {
        if (parent == null) {
            return null;
        }
        if (parent instanceof RecyclerView) {
            return (RecyclerView) parent;
        } else {
            return findRecyclerView(parent.getParent());
        }
    }

    private int getViewHeight() {
        // Height available to the drawable: the measured height minus top and bottom padding.
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getViewWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * header 真正高度发生变化 在这里受控高度
     */
    @Override
    public void onHeaderHeightChanged(int headerHeight) {
        if (recyclerView != null) {
            float top = computeTop(recyclerView, position, topMargin);
            // Only applies while the item lies fully in the list; the header height is added
            // because the header pushes the content down.
            if (top >= 0 && top <= recyclerView.getHeight() - getViewHeight()) {
                this.updateOffset(top + headerHeight);
            }
        }
    }

    @Override
    public void onHeightChanged(int footerHeight) {
        if (recyclerView != null) {
            float top = computeTop(recyclerView, position, topMargin);
            if (top >= 0 && top <= recyclerView.getHeight() - getViewHeight()) {
                // The footer height is subtracted, treating the item as moved up by it.
                this.updateOffset(top - footerHeight);
            }
        }
    }

    /**
     * RecyclerView 滚动时更新橱窗图的偏移
     */
    public static class ShowcaseScrollListener extends RecyclerView.OnScrollListener {
        public int position   = 0;//数据项position下标
        public float topMargin = 0;//头距顶部距离
        public final ShowcaseView showcase;

        public ShowcaseScrollListener(ShowcaseView showcase, int position, float topMargin) {
            this.showcase = showcase;
            this.position = position;
            this.topMargin = topMargin;
        }

        public void setParams(int position, float topMargin) {
            this.position = position;
            this.topMargin = topMargin;
        }

        public void updateFromScroll(RecyclerView rv) {
            // Adds the margin to the item's top, or uses -1 when the layout manager has no view
            // for that position, which the range check then rejects.
            float top = showcase.computeTop(rv, position, topMargin);
            if (top >= 0 && top <= rv.getHeight()) {
                showcase.updateOffset(top);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateFromScroll(recyclerView);
        }
    }

    /**
     * 当支持AppBar吸顶时 要手动处理位置
     */
    public final void attachAppBarOffset(RecyclerView rv) {
        AppBarLayout appBar = ViewHelper.findAppBarLayout(getParent());
        // Also stores the refresh layout, which setFrame uses as the limiting view when
        // supportAppBar is set.
        refreshLayout = ViewHelper.findSmartRefreshLayout(getParent());
        if (appBar != null && refreshLayout != null) {
            appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
                // The offset from AppBarLayout is zero or negative, so a collapsing bar moves the
                // computed top up by the same amount.
                float top = computeTop(rv, position, topMargin) + offset;
                if (top >= 0 && top <= refreshLayout.getHeight()) {
                    this.updateOffset(top);
                }
            });
        }
    }

    /**
     * 跟随当前position 计算顶部距离
     *
     * @param rv
     * @param position  当前橱窗图 所指向的数据项
     * @param topMargin 距离数据项的顶部距离
     *
     * @return
     */
    public float computeTop(RecyclerView rv, int position, float topMargin) {
        // Works only while the item is laid out; off-screen positions give -1.
        View view = rv.getLayoutManager().findViewByPosition(position);
        return view != null ? view.getTop() + topMargin : -1;
    }

    /**
     * 设置橱窗图所跟随的数据项
     *
     * @param position  橱窗图所指向的数据项
     * @param topMargin 距离数据项的顶部距离
     */
    public void setPosition(int position, float topMargin) {
        this.position = position;
        this.topMargin = topMargin;
        if (recyclerView == null) {
            // Not attached yet, so attaching waits for the next layout. Once attached, only the
            // listener's values change, and the offset is recomputed on the next scroll.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            if (scrollListener != null) {
                scrollListener.setParams(position, topMargin);
            }
        }
    }

    /**
     * 更新偏移量并重新布局, 同时支持Footer和Header 高度变化
     *
     * @param interval 偏移量
     */
    public void updateOffset(float interval) {
        pendingOffset = interval;
        // The new offset is applied in setFrame during the layout this requests.
        requestLayout();
    }

    @Override
    public void onGlobalLayout() {
        // Runs once per registration. If no RecyclerView is found nothing is attached, and a later
        // setPosition registers again.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RecyclerView rv = findRecyclerView(this.getParent());
        if (rv != null) {
            scrollListener = new ShowcaseScrollListener(this, position, topMargin);
            rv.addOnScrollListener(scrollListener);
            // Places the picture right away instead of waiting for the first scroll.
            scrollListener.updateFromScroll(rv);
            recyclerView = rv;
            ViewGroup parent = ViewHelper.findSmartRefreshLayout(getParent());
            if (parent != null) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof PaperClassicsHeader) {
                        ((PaperClassicsHeader) child).addHeightChangeListener(this);
                    }
                    if (child instanceof PaperClassicsFooter) {
                        ((PaperClassicsFooter) child).addHeightChangeListener(this);
                    }
                }
            }
            if (supportAppBar) {
                attachAppBarOffset(rv);
            }
        }
    }

    /**
     * 按锚点布局的高度限制偏移量, 按宽度缩放图片并平移显示区域
     */
    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        View anchrerView;
        if(supportAppBar){
            anchrerView = refreshLayout;
        }else{
            anchrerView = recyclerView;
        }

        if (anchrerView != null) {
            // Keeps the image from being pushed past the bottom of the refresh layout or list that
            // it is measured against.
            float maxTop = (anchrerView.getHeight() - getViewHeight());
            if (pendingOffset > maxTop) {
                pendingOffset = maxTop;
            }
        }
        Matrix matrix = getImageMatrix();
        // Scaled to fill the width: a 540-pixel-wide drawable in a 1080-pixel-wide view gets scale
        // 2.
        float scale = (getViewWidth() * 1.0f) / getDrawable().getIntrinsicWidth();//设置缩放比例
        float maxRange = getViewHeight();
        float drawRange = getDrawable().getIntrinsicHeight() * scale;
        // How much taller the scaled picture is than the view. Example: intrinsic height 1200 at
        // scale 2 is 2400, and in a 600-pixel view the overflow is 1800.
        float overScroolDelta = drawRange - maxRange;
        if (pendingOffset > overScroolDelta) {
            // With overflow 1800 and pendingOffset 2000, currentOffset rises to 200, so the shift
            // is -1800 and the picture's bottom edge meets the view's bottom edge.
            if (currentOffset < (pendingOffset - overScroolDelta)) {
                currentOffset = pendingOffset - overScroolDelta;
            }
        }

        if (currentOffset > pendingOffset) {
            // When the item moves back up, currentOffset falls with it, so the shift never becomes
            // positive; from 200, a pendingOffset of 100 gives a shift of 0.
            currentOffset = pendingOffset;
        }
        matrix.setScale(scale, scale);
        // The picture moves up by pendingOffset minus currentOffset. With currentOffset 0 and
        // pendingOffset 300 it moves up 300, which cancels the item's own movement.
        matrix.postTranslate(0, Math.round(currentOffset - pendingOffset));
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }

    public void setSupportAppBar(boolean supportAppBar) {
        this.supportAppBar = supportAppBar;
    }
}
