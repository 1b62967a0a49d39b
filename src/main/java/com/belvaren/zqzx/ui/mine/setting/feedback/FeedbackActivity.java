/*
 * Hosts the user feedback fragment, created from the activity's launch Intent, and listens to the
 * activity's swipe-back layout while the activity is visible. When a drag reports state 1, the
 * swipe is cancelled.
 */
package com.belvaren.zqzx.ui.mine.setting.feedback;

import android.content.Intent;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class FeedbackActivity extends SingleFragmentActivity<UserFeedbackFragment> implements SwipeBackLayout.OnSwipeListener {

    @Override
    public Class<UserFeedbackFragment> getFragmentClass() {
        return UserFeedbackFragment.class;
    }

    @Override
    public UserFeedbackFragment createFragmentInstance() {
        final Intent intent = getIntent();
        // The whole launch Intent is handed to the fragment factory instead of individual extras.
        return UserFeedbackFragment.newInstance(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity adds itself as a swipe listener on start and removes itself on stop, so the two calls follow its
        // visible lifetime.
        getSwipeBackLayout().addSwipeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getSwipeBackLayout().removeSwipeListener(this);
    }

    /**
     * Required by SwipeBackLayout.OnSwipeListener. Edge touches need no handling here.
     */
    @Override
    public void onEdgeTouch(int edgeFlag) {

    }

    @Override
    public void onDragStateChange(int state) {
        // Only state 1 triggers cancelSwipe, and every other drag state is ignored.
        if (state == 1) {
            getSwipeBackLayout().cancelSwipe();
        }
    }

    /**
     * Scroll progress is not used, because cancellation depends only on the drag state.
     */
    @Override
    public void onDragScrolled(float scrollPercent) {

    }
}
