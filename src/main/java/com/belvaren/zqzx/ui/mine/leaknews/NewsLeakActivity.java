/*
 * Hosts one NewsLeakFragment, created from the launching intent, and enables swipe-to-close. The
 * activity listens to its swipe layout only between onStart and onStop. Drag state changes go to
 * SwipeBackUtil, and the other swipe callbacks are left empty.
 */
package com.belvaren.zqzx.ui.mine.leaknews;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * 爆料主页
 */
public class NewsLeakActivity extends SingleFragmentActivity<NewsLeakFragment>
        implements SwipeBackLayout.OnSwipeListener {

    @Override
    public Class<NewsLeakFragment> getFragmentClass() {
        return NewsLeakFragment.class;
    }

    @Override
    public NewsLeakFragment createFragmentInstance() {
        // Hands over the starting intent so the fragment can read its extras.
        return NewsLeakFragment.newInstance(getIntent());
    }

    @Override
    public void onDragScrolled(float scrollPercent) {

    }

    @Override
    public void onDragStateChange(int state) {
        // Passes each drag state, together with this activity's swipe layout, to the shared
        // helper.
        SwipeBackUtil.handleDragState(state, NewsLeakActivity.this.getSwipeBackLayout());
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Adding here and removing in onStop keeps the listener registered only while the activity
        // is visible, and stops it from being added twice.
        getSwipeBackLayout().addSwipeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getSwipeBackLayout().removeSwipeListener(this);
    }
}
