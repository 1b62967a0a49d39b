/*
 * Shows a vertically paging banner of broadcast entries that auto-advances on a timer and reports
 * which real entry is selected. The expected call order is initializeData, which finds the pager
 * and installs a fixed-duration scroller, then setData, which wraps the adapter and starts near
 * the middle of a very large position range, then startLoop and stopLoop. LoopRunnable advances
 * one page per tick through the weakly held layout. Page selections are mapped back to a real
 * index with position modulo actualNum. A RecyclerView scroll listener sets the scrolled flag that
 * gates those reports through isFullyVisible.
 */
package com.belvaren.zqzx.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.VerticalBannerViewPager;
import androidx.viewpager.widget.VerticalViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.ui.main.fragment.home.adapter.LiveForecastBroadcastPagerAdapter;
import com.belvaren.zqzx.widget.loop.LoopVerticalPagerAdapterWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BannerLiveForecastLayout extends ConstraintLayout implements VerticalViewPager.OnPageChangeListener {

    public static String TAG = "BannerLiveForecastLayout";

    public BannerLiveForecastLayout(Context context) {
        super(context);
    }

    public BannerLiveForecastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerLiveForecastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //切换一页的时间
    public int loopMs = 3000;
    //滚动一页的使用时间
    public int loopDuration = 2000;
    //构造广播数据源
    public NodeObject nodeData;
    public ArrayList<ListContObject> contObjects;

    public int getLoopMs() {
        // Floors the interval at 1500 ms and writes the floor back into the field, so
        // setLoopMs(1000) makes every later tick 1.5 s apart.
        if (loopMs < 1500)
            loopMs = 1500;
        return loopMs;
    }


    //广告控件
    public VerticalBannerViewPager loopViewPager;
    //广播数量
    public int actualNum;
    public VerticalViewPager.PageTransformer pageTransformer;

    public VerticalBannerViewPager getLoopViewPager() {
        return loopViewPager;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initializeData() {
        Log.d(TAG, "BannerLayout ---> initializeData");
        initializeView();
        // Compares against the raw loopMs field rather than getLoopMs(), so a scroll of 2000 ms
        // with loopMs 3000 is kept, while loopMs 1000 cuts it to 1000.
        if (loopDuration > loopMs) {
            loopDuration = loopMs;
        }
        LoopScroller scroller = new LoopScroller(getContext(), new LinearInterpolator());
        scroller.setDuration(loopDuration);
        loopViewPager.setScroller(scroller);
        // The transformer is read only here, so setPageTransformer has to be called before
        // initializeData to take effect.
        if (pageTransformer != null) {
            loopViewPager.setPageTransformer(true, pageTransformer);
        }
    }

    /**
     * 初始化ViewPager
     */
    public final void initializeView() {
        Log.d(TAG, "BannerLayout ---> initializeView");
        loopViewPager = findViewById(R.id.Ds);
    }

    /**
     * 设置自定义数据源
     *
     */
    public void setData(NodeObject nodeData, ArrayList<ListContObject> contObjects) {
        Log.d(TAG, "BannerLayout ---> setLoopData");
        this.nodeData = nodeData;
        this.contObjects = contObjects;
        this.scrolled = false;
        if (contObjects == null || contObjects.size() <= 0) {
            // Thrown after nodeData, contObjects and scrolled are already assigned, so a failed
            // call still replaces the stored data.
            throw new NullPointerException("BannerLayout adapter is null or actualNum not positive");
        }
        this.actualNum = contObjects.size();
        LiveForecastBroadcastPagerAdapter adapter = new LiveForecastBroadcastPagerAdapter(getContext(), nodeData, contObjects);
        // With one entry the real page 0 is reported directly, and the loop task never advances a
        // single-entry banner.
        if (actualNum == 1)
            onRealPageSelected(0);
        loopViewPager.setNoScroll(true);
        LoopVerticalPagerAdapterWrapper pagerAdapterWrapper = new LoopVerticalPagerAdapterWrapper(adapter);
        loopViewPager.setAdapter(pagerAdapterWrapper);
        pagerAdapterWrapper.addPageListener(loopViewPager);
        // Removing before adding keeps exactly one registration of this listener when setData is
        // called repeatedly.
        loopViewPager.removeOnPageChangeListener(BannerLiveForecastLayout.this);
        loopViewPager.addOnPageChangeListener(BannerLiveForecastLayout.this);
        // Starts on a multiple of actualNum so position modulo actualNum is 0, far from both ends
        // of the int range; with 4 entries 1073741823 % 4 is 3, giving 1073741820.
        int initPosition = actualNum > 1 ? 1073741823 - 1073741823 % actualNum : 0;
        loopViewPager.setCurrentItem(initPosition);
    }

    /**
     * 捕获真实position
     */
    public final void onRealPageSelected(int realPosition) {
    }


    /**
     * 设置自动滚动
     */
    public boolean loopRunning;
    /**
     * Built once per layout; startLoop, stopLoop and the task itself post and remove this same
     * instance.
     */
    public final Runnable loopTask = new BannerLiveForecastLayout.LoopRunnable(this);

    public void startLoop() {
        if (!loopRunning) {
            loopRunning = true;
            // Clearing any pending copy first leaves at most one queued tick.
            removeCallbacks(loopTask);
            postDelayed(loopTask, getLoopMs());
        }
    }

    public void stopLoop() {
        if (loopRunning) {
            loopRunning = false;
            removeCallbacks(loopTask);
        }
    }

    /**
     * Holds the layout weakly, so a queued tick does not keep a detached banner reachable; a
     * cleared reference simply ends the loop.
     */
    public static class LoopRunnable implements Runnable {

        public WeakReference<BannerLiveForecastLayout> layoutRef;

        public LoopRunnable(BannerLiveForecastLayout banner) {
            layoutRef = new WeakReference<BannerLiveForecastLayout>(banner);
        }

        @Override
        public void run() {
            BannerLiveForecastLayout banner = layoutRef.get();
            // Stops rescheduling when the banner is gone, there is at most one item, or the
            // position nears Integer.MAX_VALUE. loopRunning is then cleared so startLoop can run again.
            if (banner != null && getActualNum(banner) > 1 && getPager(banner).getCurrentItem() < Integer.MAX_VALUE - 1) {
                // Moves to the next position with animation, whose length comes from LoopScroller,
                // then queues itself again using the floored interval.
                getPager(banner).setCurrentItem(getPager(banner).getCurrentItem() + 1, true);
                banner.postDelayed(this, banner.getLoopMs());
            } else if (banner != null) {
                // Clearing the flag here lets a later startLoop pass its guard and post again.
                banner.loopRunning = false;
            }
        }
    }

    public static VerticalBannerViewPager getPager(BannerLiveForecastLayout banner) {
        return banner.loopViewPager;
    }

    public static int getActualNum(BannerLiveForecastLayout banner) {
        return banner.actualNum;
    }

    /**
     * Replaces every requested scroll duration with its own field, so each page change takes
     * loopDuration whatever duration the pager asks for.
     */
    public static class LoopScroller extends Scroller {

        public int duration = 1000;

        public LoopScroller(Context context) {
            super(context);
        }

        public void setDuration(int time) {
            this.duration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration parameter is ignored; this.duration is the value set through
            // setDuration.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public LoopScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public LoopScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

    }


    /**
     * Set by any list scroll-state change and reset by setData; while false, isFullyVisible always
     * returns true.
     */
    public boolean scrolled = false;

    // 判断控件是否处于可视区域的标志
    public boolean isFullyVisible() {
        Rect localRect = new Rect();
        Rect globalRect = new Rect();
        // 获取控件自身的可见区域
        getLocalVisibleRect(localRect);
        // 获取控件在屏幕中位置
        getGlobalVisibleRect(globalRect);
        int height = getHeight();
        int displayH = globalRect.top;
        int localY = localRect.top;
        int localH = localRect.bottom;
        // False only when the list has scrolled and the visible part runs from 0 to the full
        // height with an on-screen top under 30 px; e.g. height 200, local 0..200, global top 10
        // after a scroll gives false.
        return !scrolled || localY != 0 || localH != height || displayH >= 30;
    }

    /**
     * 监听控件嵌套滚动
     */
    public RecyclerView recyclerView;

    /**
     * Walks up the parent chain and returns the nearest RecyclerView ancestor, or null when none
     * exists.
     */
    public static RecyclerView findRecyclerView(View child) {
        ViewParent temp = child.getParent();
        while (temp != null) {
            if (temp instanceof RecyclerView) {
                return (RecyclerView) temp;
            }
            temp = temp.getParent();
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up once and cached, so the listener stays on the same list across detach and
        // reattach.
        if (recyclerView == null) {
            recyclerView = findRecyclerView(this);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        // Re-registers the page listener that onDetachedFromWindow removed, without duplicating
        // it.
        if (loopViewPager != null) {
            loopViewPager.removeOnPageChangeListener(BannerLiveForecastLayout.this);
            loopViewPager.addOnPageChangeListener(BannerLiveForecastLayout.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (loopViewPager != null) {
            loopViewPager.removeOnPageChangeListener(BannerLiveForecastLayout.this);
        }
    }

    //列表滚动状态变化时记录已滚动
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Any state change counts, including a change to idle, so the flag becomes true on the
            // first scroll.
            scrolled = true;
        }
    };

    /**
     * onPageScrolled()、onPageSeleted()、onPageScrollStateChanged()三个方法的作用分别如下。
     * <p>
     * onPageScrolled() ：当页面正在被滑动的时候，该方法就会被回调。该方法有三个参数：第一个参数指定当前正在滑出的页面；第二个参数指定页面的滑动偏移；第三个参数指定
     * 当前滑动的偏移量。
     * onPageSeleted() ：当 ViewPager 中的页面被选中时，该方法被回调。
     * onPageScrollStateChanged() ：当 ViewPager 滑动状态发生（空闲、滑动中、滑动结束）变化时，该方法会被回调。该方法的参数指定页面当前的状态。
     * state的状态有三个， 缺省SCROLL_STATE_IDLE，另外两个SCROLL_STATE_DRAGGING , SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (isFullyVisible()) {
            // actualNum is positive once setData has succeeded; with 4 entries, position
            // 1073741821 maps to real page 1.
            int realPosition = position % actualNum;
            onRealPageSelected(realPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Only read by initializeData, so it must be set before that call.
     */
    public void setLoopDuration(int loopSpeed) {
        this.loopDuration = loopSpeed;
    }

    /**
     * Read on every tick through getLoopMs, so a change applies from the next scheduled advance.
     */
    public void setLoopMs(int loopMs) {
        this.loopMs = loopMs;
    }

    public void setPageTransformer(
            VerticalViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }
}
