/*
 * Shows a horizontally paging banner of content items that seems endless, by wrapping a
 * BannerBroadcastPagerAdapter in LoopPagerAdapterWrapper and starting near the middle of the int
 * position range. Call initializeData first, because it looks up and sizes the pager and installs
 * a LoopScroller. setLoopData then supplies the items, and startLoop/stopLoop arm or cancel an
 * AutoScrollTask that advances one page per getLoopMs interval. While attached, the layout listens
 * to its nearest RecyclerView ancestor so that isFullyVisible can report the banner as hidden
 * after that list has scrolled.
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
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.HorizontallyBannerViewPager;
import androidx.viewpager.widget.HorizontallyViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.ui.main.fragment.home.adapter.BannerBroadcastPagerAdapter;
import com.belvaren.zqzx.widget.loop.LoopPagerAdapterWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BannerBroadcastLayout extends ConstraintLayout implements HorizontallyViewPager.OnPageChangeListener {

    public static String TAG = "BannerBroadcastLayout";

    private RecyclerView recyclerView;

    /**
     * Delay in ms between automatic advances, read through getLoopMs, which raises it to at least
     * 1500.
     */
    private int loopMs = 3000;

    /**
     * Scroll animation length in ms; initializeData lowers it to loopMs when it is larger.
     */
    private int loopDuration = 2000;

    private HorizontallyBannerViewPager viewPager;

    /**
     * Read by startLoop and stopLoop so that they act only on a change of state; setLoopData also
     * restarts the timer when it is already set.
     */
    public boolean looping;

    /**
     * One instance per layout, so every removeCallbacks call targets the same pending post.
     */
    private final Runnable loopRunnable = new AutoScrollTask(this);

    /**
     * Number of real items, taken from the list size in setLoopData; pager positions map back to
     * an item as position % actualNum, and auto-scroll runs only when this is above 1.
     */
    public int actualNum;

    public NodeObject nodeObject;
    public ArrayList<ListContObject> contObjects;
    public HorizontallyViewPager.PageTransformer pageTransformer;

    public BannerBroadcastLayout(Context context) {
        super(context);
    }

    /**
     * Set by any scroll-state change of the ancestor RecyclerView and cleared only by setLoopData;
     * isFullyVisible can report hidden only while it is set.
     */
    private boolean userScrolled = false;

    public BannerBroadcastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerBroadcastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every state change counts, including a return to idle, so the flag stays set after the list
     * settles.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            userScrolled = true;
        }
    };

    @Override
    public boolean equals(@Nullable Object obj) {
        return super.equals(obj);
    }

    /**
     * Clamps in place: after setLoopMs(800) this returns 1500 and loopMs itself becomes 1500.
     */
    public int getLoopMs() {
        if (loopMs < 1500) loopMs = 1500;

        return loopMs;
    }

    public HorizontallyBannerViewPager getLoopViewPager() {
        return viewPager;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initializeData(String height, String width, float factor) {

        Log.d(TAG, "BannerLayout ---> initializeData");

        // Must come before the scroller setup, since initializeView is what assigns viewPager.
        initializeView(height, width, factor);

        // Uses the raw loopMs, not getLoopMs, so a value below 1500 is not raised first: loopMs
        // 1000 caps loopDuration at 1000.
        if (loopDuration > loopMs) loopDuration = loopMs;

        Scroller scroller = new LoopScroller(getContext());
        viewPager.setScroller(scroller);

        // setPageTransformer only stores the field, so a transformer reaches the pager only if it
        // was set before this call.
        if (pageTransformer != null)
            viewPager.setPageTransformer(true, pageTransformer);
    }

    public boolean isFullyVisible() {
        // 获取根布局的完全可见矩形区域
        Rect rootVisibleRect = new Rect();
        Rect rootRect = new Rect();
        getLocalVisibleRect(rootVisibleRect);
        getGlobalVisibleRect(rootRect);

        // Pixel tolerance applied to the banner's top edge in global coordinates.
        int tol = 30;

        // 判断根布局是否被用户滚动过
        boolean isHidden = userScrolled && rootVisibleRect.top == 0 &&
                rootVisibleRect.bottom == getHeight() && rootRect.top < tol;

        // Example: after a list scroll, a local rect spanning 0..getHeight() and a global top of
        // 12 make isHidden true, so this returns false; a global top of 40 returns true.
        return !isHidden;
    }

    /**
     * Requires initializeData first. Both fields are assigned before the check, so a null or empty
     * list still overwrites them and then raises NullPointerException.
     */
    public void setLoopData(NodeObject nodeObject, ArrayList<ListContObject> contObjects) {

        Log.d(TAG, "BannerLayout ---> setLoopData");

        this.nodeObject = nodeObject;
        this.contObjects = contObjects;
        this.userScrolled = false;

        if (contObjects == null || contObjects.size() <= 0) {
            throw new NullPointerException("BannerLayout adapter is null or actualNum not positive");
        }

        actualNum = contObjects.size();

        BannerBroadcastPagerAdapter titlesAdapter = new BannerBroadcastPagerAdapter(getContext(), nodeObject,
                contObjects);

        if (actualNum == 1) {
            onLoopPositionSelected(0);
        }

        viewPager.setNoScroll(true);

        LoopPagerAdapterWrapper adapter = new LoopPagerAdapterWrapper(titlesAdapter);
        viewPager.setAdapter(adapter);

        adapter.addPageListener(viewPager);

        // Removing first keeps this layout registered once, whether setLoopData repeats or
        // onAttachedToWindow already added it.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);

        // start in the middle of the loop range, aligned to the first item
        int target = actualNum > 1 ? (Integer.MAX_VALUE / 2 - ((Integer.MAX_VALUE / 2) % actualNum)) : 0;
        // Example: actualNum 5 gives MAX_VALUE/2 = 1073741823 with remainder 3, so target
        // 1073741820, and 1073741820 % 5 == 0 selects item 0; a single item stays at 0.
        viewPager.setCurrentItem(target);

        // Restarts the countdown from now, so a post left from earlier data does not fire early.
        if (looping) {
            removeCallbacks(loopRunnable);
            postDelayed(loopRunnable, getLoopMs());
        }
    }

    private void onLoopPositionSelected(int position) {
    }

    public void startLoop() {
        if (!looping) {
            looping = true;
            // Cancelling before posting guarantees at most one pending run.
            removeCallbacks(loopRunnable);
            postDelayed(loopRunnable, getLoopMs());
        }
    }

    public void stopLoop() {
        if (looping) {
            looping = false;
            removeCallbacks(loopRunnable);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ancestor is found once and cached across detach and reattach.
        if(recyclerView == null)
            recyclerView = findParentRecyclerView(this);

        if (recyclerView != null) {
            // Added on each attach and removed on detach, so attach/detach pairs leave one
            // registration.
            recyclerView.addOnScrollListener(scrollListener);
        }

        // viewPager stays null until initializeData, so an earlier attach skips this.
        if(viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if(viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selections made while the banner counts as hidden are not forwarded.
        if(isFullyVisible()) {
            onLoopPositionSelected(position % actualNum);
        }

    }

    /**
     * Walks up the parent chain to the nearest RecyclerView, returning null when there is none or
     * no parent yet.
     */
    public static RecyclerView findParentRecyclerView(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            } else {
                parent = parent.getParent();
            }
        }
        return null;
    }

    /**
     * Width "16" and height "9" give the ratio "h,16:9", which derives height from width; the
     * explicit height is the params width times hwRatio, e.g. 300 * 0.5 = 150. The cast throws
     * ClassCastException for non-ConstraintLayout params.
     */
    public final void initializeView(String height, String width, float hwRatio) {
        Log.d(TAG, "BannerLayout ---> initializeView");
        viewPager = findViewById(R.id.Ds);
        {
            ConstraintLayout.LayoutParams pager1Params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
            pager1Params.dimensionRatio = "h," + width + ":" + height;
            pager1Params.height = (int) (pager1Params.width * hwRatio);
            viewPager.setLayoutParams(pager1Params);
        }
    }

    public void setLoopDuration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setLoopMs(int loopMs) {
        this.loopMs = loopMs;
    }

    public void setPageTransformer(HorizontallyViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    /**
     * Advances its banner one page per run and posts itself again; the WeakReference alone does
     * not keep the banner reachable.
     */
    public static class AutoScrollTask implements Runnable {

        private WeakReference<BannerBroadcastLayout> bannerRef;

        public AutoScrollTask(BannerBroadcastLayout banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            BannerBroadcastLayout banner = bannerRef.get();
            // With one item, a collected banner, or the pager at MAX_VALUE - 1, the run returns
            // without posting again and the chain ends.
            if (banner != null && banner.actualNum > 1) {
                if (banner.viewPager.getCurrentItem() < Integer.MAX_VALUE - 1) {
                    banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1, true);
                    banner.postDelayed(this, banner.getLoopMs());
                }
            }
        }
    }

    /**
     * A Scroller whose startScroll overloads both use the stored duration field.
     */
    public static class LoopScroller extends Scroller {
        private int duration = 1000;

        public LoopScroller(Context context) {
            super(context);
        }

        public void setDuration(int time) {
            duration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a caller passing 250 still gets 1000 ms unless setDuration changed it.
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

}
