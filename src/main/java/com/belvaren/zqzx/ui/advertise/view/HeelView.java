/*
 * An image placed inside a RecyclerView row that swaps between several image URLs as that row
 * moves up or down the list. setDrawables stores the URLs and top margin and waits for a global
 * layout. The layout callback, or onMeasure once the view has a height, finds the enclosing
 * RecyclerView, attaches a HeelScrollListener, subscribes to header and footer height changes in
 * the enclosing SmartRefreshLayout and, if enabled, to AppBar offsets. Each of these paths works
 * out the row's top plus the margin, and updateDrawable maps that position to an index into
 * drawables, loading a new image only when the index changes.
 */
package com.belvaren.zqzx.ui.advertise.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bratetia.android.logger.Logger;

import com.google.android.material.appbar.AppBarLayout;
import com.belvaren.zqzx.smartrefresh.footer.PaperClassicsFooter;
import com.belvaren.zqzx.smartrefresh.header.PaperClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.ui.ViewHelper;
import com.belvaren.zqzx.util.ui.BitmapUtils;

import java.util.ArrayList;

/**
 * 跟一起滚动的跟随图片
 */
public class HeelView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener, PaperClassicsHeader.HeaderHeightChangeListener, PaperClassicsFooter.FooterHeightChangeListener {
    /**
     * Image URLs ordered by position: index 0 is used when the row is near the list bottom and the
     * last index when it is at or above the top.
     */
    public ArrayList<String> drawables;
    public RecyclerView recyclerView;
    /**
     * Index of the image last loaded, or -1 to force a load; setDrawables resets it.
     */
    public int          currentIndex = -1;
    public int          topMargin    = 0;
    public HeelScrollListener scrollListener;
    public boolean            supportAppBar;

    public HeelView(Context context) {
        this(context, null);
    }

    public HeelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onHeaderHeightChanged(int headerHeight) {
        // The header pushes the list content down by its height, so the row is treated as that
        // much lower; this only applies while the row lies fully inside the list.
        if (recyclerView != null && ViewCompat.isAttachedToWindow(this)) {
            int top = computeHeelTop(recyclerView,topMargin);
            if (top >= 0 && top <= recyclerView.getHeight() - getHeight()) {
                updateDrawable(recyclerView.getHeight(), getHeight(), top + headerHeight);
            }
        }
    }

    @Override
    public void onHeightChanged(int footerHeight) {
        if (recyclerView != null && ViewCompat.isAttachedToWindow(this)) {
            int top = computeHeelTop(recyclerView,topMargin);
            if (top >= 0 && top <= recyclerView.getHeight() - getHeight()) {
                // Subtracts the footer height, treating the row as moved up by it.
                updateDrawable(recyclerView.getHeight(), getHeight(), top - footerHeight);
            }
        }
    }

    /**
     * 注册Header和Footer的高度变化监听
     */
    public final void registerWithHeaderFooter() {
        // Walks up to the enclosing SmartRefreshLayout and subscribes to each direct child that is
        // a PaperClassicsHeader or PaperClassicsFooter.
        ViewGroup parent = ViewHelper.findSmartRefreshLayout(getParent());
        if (parent != null) {
            for (int i = 0; i<parent.getChildCount();i++){
                View child = parent.getChildAt(i);
                if (child instanceof PaperClassicsHeader) {
                    ((PaperClassicsHeader) child).addHeightChangeListener(this);
                }
                if (child instanceof PaperClassicsFooter) {
                    ((PaperClassicsFooter) child).addHeightChangeListener(this);
                }
            }
        }
    }

    public final void attachToRecyclerView() {
        // If no RecyclerView is found, nothing is attached and recyclerView stays null, so
        // onMeasure will try again on a later pass.
        RecyclerView rv = findRecyclerView(getParent());

        if (rv != null) {
            scrollListener = new HeelScrollListener(this,topMargin);
            rv.addOnScrollListener(scrollListener);
            recyclerView = rv;
            registerWithHeaderFooter();
            // Sets the image right away instead of waiting for the first scroll.
            scrollListener.updateHeel(rv);
        }
        if (supportAppBar) {
            attachToAppBar();
        }
    }

    /**
     * RecyclerView 滑动监听
     */
    public static class HeelScrollListener extends RecyclerView.OnScrollListener {

        public HeelView heel;
        public int topMargin;

        public HeelScrollListener(HeelView heel,int topMargin) {
            setParams(heel,topMargin);
        }

        public void setParams(HeelView view,int topMargin) {
            heel = view;
            this.topMargin = topMargin;
        }

        public void updateHeel(RecyclerView rv) {
            int top = heel.computeHeelTop(rv,topMargin);
            // Only the lower bound is checked here; a top of -1 (the row was not found) falls
            // through and maps to the last image.
            if (top <= rv.getHeight()) {
                heel.updateDrawable(rv.getHeight(), heel.getHeight(), top);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Hidden or detached views are skipped, so a scroll cannot load images for them.
            if (heel.getVisibility() == View.VISIBLE && ViewCompat.isAttachedToWindow(heel)) {
                updateHeel(recyclerView);
            }
        }
    }

    /**
     * 当支持AppBar的情况下 使用吸顶
     */
    public final void attachToAppBar() {
        AppBarLayout appBar = ViewHelper.findAppBarLayout(getParent());
        SmartRefreshLayout refresh = ViewHelper.findSmartRefreshLayout(getParent());
        if (appBar != null && refresh != null) {
            appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
                if (getVisibility() == VISIBLE && ViewCompat.isAttachedToWindow(this)) {
                    /**
                     * 在 AppBar下 跟随组件实际的top 是相对于滚动布局Recyclerview 来说的 而不是相对于AppBar来说
                     * 所以我们要使用他的 offset来更新跟随点偏移
                     */
                    View child = findRecyclerChild(this);
                    // AppBarLayout offsets are zero or negative as it collapses, so adding the
                    // offset moves the row up by the amount the bar has collapsed; -1 marks that
                    // no row was found.
                    int top = child != null ? child.getTop() + topMargin + offset : -1;
                    if (top <= refresh.getHeight()) {
                        updateDrawable(refresh.getHeight(), getHeight(), top);
                    }
                }
            });
        }
    }

    /**
     * 找到跟随组件在Recyclerview中的顶级布局
     *
     * @param view 组件本身
     *
     * @return RecyclerView 的子View
     */
    public View findRecyclerChild(View view) {
        // Returns the ancestor that is a direct child of a RecyclerView, or null when the chain
        // ends without reaching one.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            if (parent instanceof RecyclerView) {
                return view;
            } else {
                return findRecyclerChild((View) parent);
            }
        } else {
            return null;
        }
    }

    public Drawable getPlaceholder() {
        // Builds a placeholder from the image now shown, so the old picture stays visible while
        // the next one loads; when nothing is shown it returns null.
        Drawable origin = getDrawable();
        if (origin != null) {
            Bitmap bitmap = Bitmap.createBitmap(BitmapUtils.toBitmap(origin));
            return new BitmapDrawable(getResources(), bitmap);
        }
        return origin;
    }

    /**
     * 获取跟随组件在ReclerView中的顶部
     *
     * @param rv RecyclerView
     *
     * @return top
     */
    public int computeHeelTop(RecyclerView rv,int topMargin) {
        View child = findRecyclerChild(this);//跟随图的外层布局

        // The result is the row's top plus the margin, or -1 when this view is not inside a
        // RecyclerView.
        return child != null ? child.getTop() + topMargin : -1;
    }

    /**
     * 找到所在的RecyclerView
     *
     * @param parent 初始调用 父View
     *
     * @return RecyclerView
     */
    public final RecyclerView findRecyclerView(ViewParent parent) {
        if (parent == null) {
            return null;
        }
        if (parent instanceof RecyclerView) {
            return (RecyclerView) parent;
        } else {
            return findRecyclerView(parent.getParent());
        }
    }

    /**
     * @param differentDrawables 需要设置的一组图片 包含初始布局中的
     * @param top                需要设置的顶部偏移量
     */
    public void setDrawables(ArrayList<String> differentDrawables, int top) {
        currentIndex = -1;
        drawables = differentDrawables;
        topMargin = top;
        // The listener removes itself on the first layout, so each call to setDrawables causes one
        // reattach or refresh.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 根据 ReclerView的高度 偏移 跟随图的bottom位置来决定更新图片
     *
     * @param rvHeight         RecyclerView的高度
     * @param viewHeight       跟随图的高度
     * @param interval         偏移
     */
    public void updateDrawable(int rvHeight, int viewHeight, int interval) {
        try {
            int size = drawables.size();
            // Distance from the heel's top to the list's bottom edge; offsetTop is the range
            // across which that distance is spread.
            int bottomFromRv = rvHeight - interval;// bottom
            int offsetTop = rvHeight - viewHeight;//偏移量
            int invisible = 0;
            if (bottomFromRv < viewHeight) {
                invisible = 0;
            } else if (bottomFromRv > viewHeight + offsetTop) {
                invisible = size - 1;
            } else {
                // Example with 5 images, rvHeight 1000 and viewHeight 200, so offsetTop is 800. A
                // top of 400 gives bottomFromRv 600 and index 400*3/800+1 = 2. A top of 800 gives
                // 1, a top below 0 gives 4, and a top above 800 gives 0.
                invisible = (bottomFromRv - viewHeight) * (size - 2) / offsetTop + 1;
            }

            // For a single image the middle formula can give 1, which is clamped here to 0.
            if (invisible >= size) {
                invisible = size - 1;
            }
            if (currentIndex != invisible) {
                // currentIndex changes only while the view is visible, so a hidden view loads the
                // image on a later update.
                if (getVisibility() == VISIBLE) {
                    currentIndex = invisible;
                    ImageRequest options = ImageLoader.plainFitOptions().placeholder(getPlaceholder());
                    ImageLoader.getInstance().displayImage(drawables.get(currentIndex), this, options);
                }
            }
        } catch (Exception e) {
            Logger.e("update heel drawable error");
        }
    }

    /**
     * 当初始化完成后
     * 如果有AppBar 在AppBar 处理跟随图吸顶
     * 如果列表在Recyclerview
     */
    @Override
    public void onGlobalLayout() {
        // Removed first so this runs once for each registration.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (recyclerView == null) {
            attachToRecyclerView();
        } else {
            // Already attached: passes the latest margin to the existing listener, refreshes the
            // image and subscribes to the header and footer again.
            if (scrollListener != null) {
                scrollListener.setParams(this,topMargin);
                scrollListener.updateHeel(recyclerView);
                registerWithHeaderFooter();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView == null) {
            // Attaches only once measuring gives a non-zero height, and does not retry once a
            // RecyclerView has been found.
            if (MeasureSpec.getSize(heightMeasureSpec) > 0) {//高度大于0 才能初始化 recyclerview
                attachToRecyclerView();
            }
        }
    }

    public void setSupportAppBar(boolean supportAppBar) {
        this.supportAppBar = supportAppBar;
    }
}
