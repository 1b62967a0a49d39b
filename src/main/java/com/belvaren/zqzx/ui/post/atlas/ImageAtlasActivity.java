/*
 * Hosts ImageAtlasFragment as a single-fragment screen on a black background. It builds the
 * fragment from the launching Intent and uses the minimum swipe-back edge level.
 */
package com.belvaren.zqzx.ui.post.atlas;

import android.graphics.Color;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class ImageAtlasActivity extends SingleFragmentActivity<ImageAtlasFragment> {
    @Override
    public Class<ImageAtlasFragment> getFragmentClass() {
        return ImageAtlasFragment.class;
    }

    @Override
    public ImageAtlasFragment createFragmentInstance() {
        // newInstance receives the launching Intent unchanged.
        return ImageAtlasFragment.newInstance(getIntent());
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public SwipeBackLayout.EdgeLevel getSwipeEdgeLevel() {
        return SwipeBackLayout.EdgeLevel.MIN;
    }
}
