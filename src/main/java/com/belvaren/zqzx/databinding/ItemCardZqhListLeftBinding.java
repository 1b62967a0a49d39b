/*
 * Binds the R.layout.m5 layout, rooted at a LinearLayout, to a typed binding that holds one
 * ShapeTextView child. The inflate overloads create the layout and defer to bind, which finds the
 * child by ID and throws if it is absent, so every instance holds both views.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;

public final class ItemCardZqhListLeftBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeTextView tvLeftName;

    private ItemCardZqhListLeftBinding(@NonNull LinearLayout linearLayout, @NonNull ShapeTextView shapeTextView) {
        this.rootView = linearLayout;
        this.tvLeftName = shapeTextView;
    }

    @NonNull
    public static ItemCardZqhListLeftBinding bind(@NonNull View view) {
        // Only one lookup runs, so a failure message always names R.id.Co.
        int i = R.id.Co;
        ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, i);
        if (shapeTextView != null) {
            // Because the cast is unchecked, a root other than a LinearLayout fails with
            // ClassCastException rather than with the missing-view error.
            return new ItemCardZqhListLeftBinding((LinearLayout) view, shapeTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemCardZqhListLeftBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // This overload inflates with no parent and no attach, so the caller must add getRoot to a
        // container itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemCardZqhListLeftBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.m5, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
