// Stand-in for Fragmentation's SwipeBackFragment: wraps the fragment's view in a SwipeBackLayout that pops it.
package me.yokeyword.fragmentation_swipeback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(requireContext());
    }

    /** Returns the layout holding view; onCreateView returns it in place of view. */
    public View attachToSwipeBack(View view) {
        if (swipeBackLayout.getParent() != null || swipeBackLayout.getChildCount() > 0) {
            swipeBackLayout = new SwipeBackLayout(requireContext());
        }
        swipeBackLayout.attachToFragment(this, view);
        return swipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        swipeBackLayout.setEdgeLevel(edgeLevel);
    }

    public void setEdgeLevel(int widthPixel) {
        swipeBackLayout.setEdgeLevel(widthPixel);
    }

    /**
     * The offset is only stored: this stub's layout never shifts the page underneath, unlike the
     * library.
     */
    public void setParallaxOffset(float offset) {
        swipeBackLayout.setParallaxOffset(offset);
    }
}
