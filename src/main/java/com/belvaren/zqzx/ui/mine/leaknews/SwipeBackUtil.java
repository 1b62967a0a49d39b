package com.belvaren.zqzx.ui.mine.leaknews;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvaren.zqzx.base.SwipeCallbacks;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * Hands an activity's swipe-back drag state on to its shown fragments that listen for it, with the
 * layout, so a page with unsaved input can stop the swipe.
 */
public final class SwipeBackUtil {

    private SwipeBackUtil() {
    }

    public static void handleDragState(int state, SwipeBackLayout swipeBackLayout) {
        if (!(swipeBackLayout.getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) swipeBackLayout.getContext();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SwipeCallbacks.SwipeStateListener && fragment.isVisible()) {
                ((SwipeCallbacks.SwipeStateListener) fragment).onStateChanged(state, swipeBackLayout);
            }
        }
    }
}
