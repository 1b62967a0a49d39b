/*
 * Runs an endlessly looping home-top banner from a caller-supplied LoopPagerAdapter, showing the
 * page indicator only when there is more than one item. Call initializeData first (it finds the
 * pager and indicator and installs LoopScroller and a 6 dp margin), then setLoopData, then resume
 * or startLoop, since setLoopData never arms the timer. A CommonAutoScrollTask advances one page
 * per run, waiting loopFirstMs when the new page is item 0 of a cycle and loopOtherMs otherwise.
 * The running and paused flags gate the timer, and a page scroll state of 1 stops it.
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

public class BannerHomeTopCommonLayout extends ConstraintLayout implements HorizontallyViewPager.OnPageChangeListener {

    public static String TAG = "BannerHomeTopCommonLayout";

    private int loopFirstMs = 5000;
    private int loopOtherMs = 3000;

    private int loopDuration = 2000;

    private HorizontallyBannerViewPager viewPager;

    private BannerHomeTopCommonIndicator indicator;

    /**
     * True while a post is pending; stopLoop clears it, and so does the task when there are not
     * more than one item.
     */
    private boolean running;

    /**
     * While set, startLoop and stopLoop do nothing; only resume clears it.
     */
    private boolean paused;

    private final Runnable loopRunnable = new CommonAutoScrollTask(this);

    private int actualNum;

    public BannerHomeTopCommonLayout(Context context) {
        super(context);
    }

    public BannerHomeTopCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerHomeTopCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clamps in place: setLoopFirstMs(1000) makes this return 1500 and store 1500.
     */
    public int getLoopFirstMs() {
        if (loopFirstMs < 1500) loopFirstMs = 1500;

        return loopFirstMs;
    }

    public int getLoopOtherMs() {
        if (loopOtherMs < 1500) loopOtherMs = 1500;

        return loopOtherMs;
    }

    public HorizontallyBannerViewPager getLoopViewPager() {
        return viewPager;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initializeData() {

        Log.d(TAG, "BannerLayout ---> initializeData");

        initializeView();

        // Uses the raw values: with the defaults 5000 and 3000 the cap is 3000, so loopDuration
        // 2000 is kept.
        int ms = Math.min(loopFirstMs, loopOtherMs);
        if (loopDuration > ms) loopDuration = ms;

        LoopScroller scroller = new LoopScroller(getContext());
        viewPager.setScroller(scroller);

        viewPager.setPageMargin(DisplayUtils.dpToPx(6f, getContext()));
    }

    /**
     * Requires initializeData first; throws NullPointerException for a null adapter or a count of
     * zero.
     */
    public void setLoopData(LoopPagerAdapter adapter, ArrayList<CardBody> models) {

        Log.d(TAG, "BannerLayout ---> setLoopData");

        if (adapter == null || adapter.getCount() <= 0) {
            throw new NullPointerException("BannerLayout adapter is null or actualNum not positive");
        }

        actualNum = adapter.getCount();

        // Clears every listener, not just this one, so repeated calls do not stack registrations
        // before this layout adds itself again.
        viewPager.clearOnPageChangeListeners();

        viewPager.setAdapter(adapter);

        viewPager.setNoScroll(!(actualNum > 1));

        // With more than one item clipping is turned off, so neighbouring pages can draw outside
        // the pager bounds next to the 6 dp margin; a single item keeps clipping on.
        viewPager.setClipChildren(!(actualNum > 1));
        viewPager.setClipToPadding(!(actualNum > 1));

        viewPager.addOnPageChangeListener(this);

        LoopPagerAdapterWrapper wrapper = new LoopPagerAdapterWrapper(adapter);
        // Replaces the raw adapter set above; the wrapper is what the pager finally shows.
        viewPager.setAdapter(wrapper);

        if (actualNum > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.bindViewPager(viewPager, actualNum);
        } else {
            indicator.setVisibility(GONE);
        }

        // start in the middle of the loop range, aligned to the first item
        int target = actualNum > 1 ? (Integer.MAX_VALUE / 2 - ((Integer.MAX_VALUE / 2) % actualNum)) : 0;
        // Example: actualNum 4 gives 1073741823 % 4 = 3, so target 1073741820, which is item 0.
        viewPager.setCurrentItem(target);

    }

    public void resume() {
        paused = false;
        startLoop();
    }

    /**
     * Precondition: setLoopData has set actualNum, because a count of zero makes the modulo throw
     * ArithmeticException. The first delay depends on the current page, with item 0 waiting
     * getLoopFirstMs.
     */
    public void startLoop() {
        if (!paused && !running) {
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
        // stopLoop ignores calls while paused, so it must run before the flag is set; the reverse
        // order would leave the task posted.
        stopLoop();
        paused = true;
    }

    public void stopLoop() {
        if (!paused && running) {
            running = false;
            removeCallbacks(loopRunnable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing here restarts the loop; resume or startLoop must be called again.
        if (state == 1) {
            stopLoop();
        }
    }

    private void initializeView() {
        Log.d(TAG, "BannerLayout ---> initializeView");
        viewPager = findViewById(R.id.Ds);
        indicator = findViewById(R.id.pg);
    }

    public void setLoopDuration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setLoopFirstMs(int loopFirstMs) {
        this.loopFirstMs = loopFirstMs;
    }

    public void setLoopOtherMs(int loopOtherMs) {
        this.loopOtherMs = loopOtherMs;
    }

    public static class CommonAutoScrollTask implements Runnable {

        private WeakReference<BannerHomeTopCommonLayout> bannerRef;

        public CommonAutoScrollTask(BannerHomeTopCommonLayout banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            BannerHomeTopCommonLayout banner = bannerRef.get();
            if (banner != null && banner.actualNum > 1) {
                if (banner.viewPager.getCurrentItem() < Integer.MAX_VALUE - 1) {
                    int ac = banner.viewPager.getCurrentItem() + 1;
                    banner.viewPager.setCurrentItem(ac, true);
                    // The delay follows the page just reached: with 4 items, moving to 1073741824
                    // (item 0) waits getLoopFirstMs, and the next three moves each wait
                    // getLoopOtherMs.
                    banner.postDelayed(this, ((ac % banner.actualNum) == 0) ? banner.getLoopFirstMs() : banner.getLoopOtherMs());
                }
            } else if (banner != null) {
                // The loop stops with a single item; clearing running lets startLoop run again.
                banner.running = false;
            }
        }
    }

}
