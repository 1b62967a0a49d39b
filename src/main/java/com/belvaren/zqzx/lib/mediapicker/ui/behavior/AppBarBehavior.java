package com.belvaren.zqzx.lib.mediapicker.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belvaren.zqzx.lib.mediapicker.ui.view.PreviewLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The image picker's app bar behavior, linked to its {@link PreviewLayout}. While the preview
 * drives the bar (dependOnPreview), the bar takes no nested scroll of its own.
 */
public class AppBarBehavior extends AppBarLayout.Behavior {

    public PreviewLayout previewLayout;
    public boolean dependOnPreview;

    public AppBarBehavior() {
    }

    public AppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewLayout(PreviewLayout previewLayout) {
        this.previewLayout = previewLayout;
    }

    public void setDependOnPreview(boolean dependOnPreview) {
        this.dependOnPreview = dependOnPreview;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        return !dependOnPreview && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
