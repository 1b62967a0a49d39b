/*
 * Keeps a row of inflated indicator views in step with a horizontal pager, marking the view for
 * the current page as selected. bindViewPager moves the listener from any earlier pager to the new
 * one, rebuilds the views for the given count and syncs to the pager's current item. Each page
 * selection then clears the old view's selected state and sets it on the new one, using position
 * modulo dataSize.
 */
package com.belvaren.zqzx.widget.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.HorizontallyViewPager;

import com.belvaren.zqzx.R;

import java.util.ArrayList;
import java.util.List;

public class BannerHomeTopCommonIndicator extends LinearLayout implements HorizontallyViewPager.OnPageChangeListener {
    public static final String TAG = "BannerHomeTopCommonIndicator";
    public int dataSize;
    public HorizontallyViewPager viewPager;

    public BannerHomeTopCommonIndicator(Context context) {
        super(context);
    }

    public BannerHomeTopCommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerHomeTopCommonIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 构造指示器集合
     */
    public final List<View> itemViews = new ArrayList<>();

    /**
     * Layout inflated once per data item by buildItems.
     */
    public int getItemViewRes() {
        return R.layout.Xa;
    }

    /**
     * 构造出子视图集合
     */
    public void buildItems(int dataSize) {
        // A negative count changes nothing, leaving the previous views in place.
        if (dataSize >= 0) {
            itemViews.clear();
            removeAllViews();
            // Counts of 0 or 1 leave the row empty, which in turn makes onPageSelected do nothing
            // and keeps its modulo from running with a zero count.
            if (dataSize > 1) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < dataSize; i++) {
                    View itemView = inflater.inflate(getItemViewRes(), this, false);
                    addView(itemView);
                    itemViews.add(itemView);
                }
            }
        }
    }

    /**
     * 与ViewPager绑定，以来显示初始化指示器
     */
    public void bindViewPager(HorizontallyViewPager viewPager, int dataSize) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.dataSize = dataSize;
        buildItems(dataSize);
        // Reset before syncing so the deselect step in onPageSelected touches only an index from
        // the rebuilt list.
        currentPosition = 0;
        onPageSelected(this.viewPager.getCurrentItem());
        this.viewPager.addOnPageChangeListener(this);
    }

    public int currentPosition;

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
        //  当页面正在被滑动时回调
    }

    /**
     * Maps a possibly looped pager position to an indicator index; with dataSize 3, position 7
     * selects index 1 after deselecting the previous index.
     */
    @Override
    public void onPageSelected(int position) {
        //  当页面被选中时回调
        if (!itemViews.isEmpty()) {
            //取消之前选中项
            if (currentPosition < itemViews.size()) {
                View itemView = itemViews.get(currentPosition);
                itemView.setSelected(false);
            }
            //选中新的位置
            currentPosition = position % dataSize;
            if (currentPosition < itemViews.size()) {
                View itemView = itemViews.get(currentPosition);
                itemView.setSelected(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
