/*
 * Wraps a ViewPager2 whose adapter adds a copy page at each end; when a scroll comes to rest on a
 * copy, PageCallback jumps without animation to the matching real page, so the pager appears
 * endless. Positions from ViewPager2 are turned into item positions with the adapter's
 * getRealPosition before listeners and the indicator see them. Auto turning is a Runnable that
 * reposts itself every loopTime: start, stop, touches and window attach and detach add or remove
 * it, and started remembers whether turning should resume.
 */
package cn.bratetia.android.library.banner2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import cn.bratetia.android.library.banner2.adapter.BannerAdapter;
import cn.bratetia.android.library.banner2.indicator.Indicator;

/**
 * A looping, auto-turning pager: a ViewPager2 over a {@link BannerAdapter}, with an optional
 * {@link Indicator}. Listeners and the indicator get real item positions. Turning stops while a
 * finger is down and while the view is detached.
 */
public class Banner extends FrameLayout {

    private final ViewPager2 viewPager2;
    private final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();
    private BannerAdapter adapter;
    private Indicator indicator;
    /**
     * Milliseconds between automatic turns.
     */
    private long loopTime = 3000;
    private boolean autoLoop = true;
    /**
     * Set by start and cleared by stop; touch-up and re-attach use it to resume turning only when
     * turning was wanted.
     */
    private boolean started;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one item there is nothing to turn to, so the task stops reposting
            // itself.
            if (autoLoop && adapter != null && adapter.getRealCount() > 1) {
                // One page ahead may be the trailing copy page; PageCallback then jumps back to
                // page 1.
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
                postDelayed(this, loopTime);
            }
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // After data changes, page 1 holds the first item when there are copies; with one item
            // or none it is page 0.
            int start = adapter.getRealCount() > 1 ? 1 : 0;
            viewPager2.setCurrentItem(start, false);
            setupIndicator();
        }
    };

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps one page on each side of the current page laid out.
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.registerOnPageChangeCallback(new PageCallback());
        addView(viewPager2);
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public Banner setAdapter(BannerAdapter adapter) {
        // Removes the observer from the old adapter so that its data changes no longer move this
        // pager.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
        viewPager2.setAdapter(adapter);
        // With three items the adapter has five pages, and this shows page 1, the first item.
        viewPager2.setCurrentItem(adapter.getRealCount() > 1 ? 1 : 0, false);
        setupIndicator();
        return this;
    }

    /** Replaces the adapter's items; the banner goes back to the first item. */
    @SuppressWarnings("unchecked")
    public Banner setDatas(List datas) {
        // Does nothing before an adapter is set; afterwards the adapter's notify reaches
        // dataObserver, which resets the position and the indicator.
        if (adapter != null) {
            adapter.setDatas(datas);
        }
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        View view = indicator.getIndicatorView();
        // An indicator view that already has a parent is not added again.
        if (view.getParent() == null) {
            addView(view);
        }
        setupIndicator();
        return this;
    }

    public Banner setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    public Banner setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        // Turning auto loop off cancels a pending turn; turning it back on takes another call to
        // start.
        if (!autoLoop) {
            removeCallbacks(loopTask);
        }
        return this;
    }

    public Banner addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Shows the adapter page at position (1 is the first item once there are two or more). */
    public Banner setCurrentItem(int position) {
        viewPager2.setCurrentItem(position, false);
        return this;
    }

    public Banner setCurrentItem(int position, boolean smoothScroll) {
        viewPager2.setCurrentItem(position, smoothScroll);
        return this;
    }

    public int getCurrentItem() {
        return viewPager2.getCurrentItem();
    }

    /** Starts turning pages every loop time, when auto loop is on. */
    public Banner start() {
        started = true;
        // Removing first keeps repeated calls from queueing several turns at once.
        removeCallbacks(loopTask);
        if (autoLoop) {
            postDelayed(loopTask, loopTime);
        }
        return this;
    }

    public Banner stop() {
        started = false;
        removeCallbacks(loopTask);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending turn but leaves started set, so lifting the
            // finger, or a cancel, restarts the full loop delay.
            removeCallbacks(loopTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && started) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching resumes turning only for a banner that was started and not stopped.
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    private void setupIndicator() {
        if (indicator != null && adapter != null) {
            // The indicator gets the item count, not the page count, and the item shown on the
            // current page.
            indicator.setupIndicator(adapter.getRealCount(),
                    adapter.getRealPosition(viewPager2.getCurrentItem()));
        }
    }

    private class PageCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An empty adapter sends nothing, because getRealPosition has no item to give.
            if (adapter == null || adapter.getRealCount() == 0) {
                return;
            }
            int real = adapter.getRealPosition(position);
            for (ViewPager.OnPageChangeListener listener : listeners) {
                listener.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
            if (indicator != null) {
                indicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (adapter == null || adapter.getRealCount() == 0) {
                return;
            }
            int count = adapter.getRealCount();
            // The two end pages copy the last and first items: their selection is reported once,
            // when the pager has jumped to the real page.
            if (count > 1 && (position == 0 || position == count + 1)) {
                return;
            }
            int real = adapter.getRealPosition(position);
            for (ViewPager.OnPageChangeListener listener : listeners) {
                listener.onPageSelected(real);
            }
            if (indicator != null) {
                indicator.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jumps happen at idle or drag start, not while settling, so the visible slide ends on
            // the copy page before the swap. With 3 items, resting on page 4 (the copy of the
            // first item) jumps to page 1, and resting on page 0 (the copy of the last item) jumps
            // to page 3.
            if (adapter != null && adapter.getRealCount() > 1
                    && state != ViewPager2.SCROLL_STATE_SETTLING) {
                int count = adapter.getRealCount();
                int current = viewPager2.getCurrentItem();
                if (current == 0) {
                    viewPager2.setCurrentItem(count, false);
                } else if (current == count + 1) {
                    viewPager2.setCurrentItem(1, false);
                }
            }
            for (ViewPager.OnPageChangeListener listener : listeners) {
                listener.onPageScrollStateChanged(state);
            }
            if (indicator != null) {
                indicator.onPageScrollStateChanged(state);
            }
        }
    }
}
