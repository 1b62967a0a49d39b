/*
 * Runs a looping home-top banner on pager R.id.fm with a 15 dp page margin, exposing only resume
 * and pause to control the timer. initializeData must come before setLoopData, which wraps the
 * supplied LoopPagerAdapter, binds the indicator for more than one item and resets userScrolled.
 * resume then arms a YaowAutoScrollTask that advances one page per run, waiting loopFirstMs on
 * item 0 of each cycle and loopOtherMs elsewhere. When the pager reports scroll state 1,
 * YaowPageListener stops the loop and sets userScrolled, which blocks startLoop until setLoopData
 * runs again.
 */
package com.belvaren.zqzx.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.HorizontallyBannerViewPager;
import androidx.viewpager.widget.HorizontallyViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.widget.banner.indicator.BannerHomeTopCommonIndicator;
import com.belvaren.zqzx.widget.loop.LoopPagerAdapter;
import com.belvaren.zqzx.widget.loop.LoopPagerAdapterWrapper;
import com.belvaren.zqzx.widget.banner.BannerBroadcastLayout.LoopScroller;

import app.device.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BannerHomeTopYaowLayout extends ConstraintLayout {

    public static String TAG = "BannerHomeTopYaowLayout";

    private int loopFirstMs = 5000;
    private int loopOtherMs = 3000;

    private HorizontallyBannerViewPager viewPager;

    private BannerHomeTopCommonIndicator indicator;

    /**
     * Set on scroll state 1; until setLoopData clears it, resume cannot restart the loop.
     */
    private boolean userScrolled;

    private boolean running;

    private boolean paused;

    private final Runnable loopRunnable = new YaowAutoScrollTask(this);

    private int actualNum;

    public BannerHomeTopYaowLayout(Context context) {
        super(context);
    }

    public BannerHomeTopYaowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerHomeTopYaowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clamps in place: a stored 1000 becomes 1500 on the first read.
     */
    public int getLoopFirstMs() {
        if (loopFirstMs < 1500) loopFirstMs = 1500;

        return loopFirstMs;
    }

    public int getLoopOtherMs() {
        if (loopOtherMs < 1500) loopOtherMs = 1500;

        return loopOtherMs;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initializeData() {

        Log.d(TAG, "BannerLayout ---> initializeData");

        initializeView();

        LoopScroller scroller = new LoopScroller(getContext());
        viewPager.setScroller(scroller);

        viewPager.setPageMargin(DisplayUtils.dpToPx(15f, getContext()));
    }

    public void setLoopData(LoopPagerAdapter adapter, ArrayList<CardBody> models) {

        Log.d(TAG, "BannerLayout ---> setLoopData");

        // Requires initializeData first; a null adapter or a count of zero throws
        // NullPointerException.
        if (adapter == null || adapter.getCount() <= 0) {
            throw new NullPointerException("BannerLayout adapter is null or actualNum not positive");
        }

        actualNum = adapter.getCount();

        userScrolled = false;

        // Drops every listener so that only one YaowPageListener remains after repeated calls,
        // since a new one is added below.
        viewPager.clearOnPageChangeListeners();

        viewPager.setAdapter(adapter);

        LoopPagerAdapterWrapper wrapper = new LoopPagerAdapterWrapper(adapter);

        // Only a single item disables scrolling; any larger count leaves it enabled.
        viewPager.setNoScroll(actualNum == 1);

        // Replaces the raw adapter set above; the pager ends up showing the wrapper.
        viewPager.setAdapter(wrapper);
        viewPager.addOnPageChangeListener(new YaowPageListener());

        wrapper.addPageListener(viewPager);

        if (actualNum > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.bindViewPager(viewPager, actualNum);
        } else {
            indicator.setVisibility(GONE);
        }

        // start in the middle of the loop range, aligned to the first item
        int target = actualNum > 1 ? (Integer.MAX_VALUE / 2 - ((Integer.MAX_VALUE / 2) % actualNum)) : 0;
        // Example: actualNum 3 gives 1073741823 % 3 = 0, so the target is 1073741823 itself.
        viewPager.setCurrentItem(target);

    }

    public void resume() {
        paused = false;
        startLoop();
    }

    private void startLoop() {
        // The actualNum check keeps the modulo from dividing by zero when resume runs before
        // setLoopData.
        if (!userScrolled && !paused && !running && actualNum != 0) {
            running = true;
            removeCallbacks(loopRunnable);
            postDelayed(
                    loopRunnable,
                    ((viewPager.getCurrentItem() % actualNum) == 0)
                            ? getLoopFirstMs()
                            : getLoopOtherMs()
            );
        }
    }

    public void pause() {
        // stopLoop does nothing while paused, so it must run before the flag is set.
        stopLoop();
        paused = true;
    }

    /**
     * Private, so outside code can stop the loop only through pause.
     */
    private void stopLoop() {
        if (!paused && running) {
            running = false;
            removeCallbacks(loopRunnable);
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

    private void initializeView() {
        Log.d(TAG, "BannerLayout ---> initializeView");
        viewPager = findViewById(R.id.fm);
        indicator = findViewById(R.id.pg);
    }

    public void setLoopFirstMs(int loopFirstMs) {
        this.loopFirstMs = loopFirstMs;
    }

    public void setLoopOtherMs(int loopOtherMs) {
        this.loopOtherMs = loopOtherMs;
    }

    public static class YaowAutoScrollTask implements Runnable {

        private WeakReference<BannerHomeTopYaowLayout> bannerRef;

        public YaowAutoScrollTask(BannerHomeTopYaowLayout banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            BannerHomeTopYaowLayout banner = bannerRef.get();
            if (banner != null && banner.actualNum > 1) {
                if (banner.viewPager.getCurrentItem() < Integer.MAX_VALUE - 1) {
                    int ac = banner.viewPager.getCurrentItem() + 1;
                    banner.viewPager.setCurrentItem(ac, true);
                    // Example with 3 items: from 1073741823 the first run reaches item 1 and waits
                    // getLoopOtherMs; every third move lands on item 0 and waits getLoopFirstMs.
                    banner.postDelayed(this, ((ac % banner.actualNum) == 0) ? banner.getLoopFirstMs() : banner.getLoopOtherMs());
                }
            } else if (banner != null) {
                // The loop stops with a single item; clearing running lets startLoop run again.
                banner.running = false;
            }
        }
    }

    /**
     * Non-static so it can call stopLoop and set userScrolled on the layout that owns it.
     */
    public class YaowPageListener implements HorizontallyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Besides stopping, this latches userScrolled, so later resume calls do not restart
            // the loop.
            if (state == 1) {
                stopLoop();
                userScrolled = true;
            }
        }
    }

}
