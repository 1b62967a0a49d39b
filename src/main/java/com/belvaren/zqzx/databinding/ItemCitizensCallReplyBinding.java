/*
 * Binds the R.layout.r5 layout, whose root is a ShapeLinearLayout, to a single TextView child.
 * inflate creates the view and bind checks for that one child, so every binding has a non-null
 * tvReply, and getRoot returns the inflated root.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.layout.ShapeLinearLayout;

import com.belvaren.zqzx.R;

public final class ItemCitizensCallReplyBinding implements ViewBinding {

    @NonNull
    private final ShapeLinearLayout rootView;

    @NonNull
    public final TextView tvReply;

    private ItemCitizensCallReplyBinding(@NonNull ShapeLinearLayout shapeLinearLayout, @NonNull TextView textView) {
        this.rootView = shapeLinearLayout;
        this.tvReply = textView;
    }

    @NonNull
    public static ItemCitizensCallReplyBinding bind(@NonNull View view) {
        // With only one lookup, a failure can only name R.id.Xp.
        int i = R.id.Xp;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            // Casting to ShapeLinearLayout means a root of any other type throws
            // ClassCastException instead of the missing-view error.
            return new ItemCitizensCallReplyBinding((ShapeLinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemCitizensCallReplyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemCitizensCallReplyBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.r5, viewGroup, false);
        if (attachToParent) {
            // A non-null viewGroup is required whenever attachToParent is true.
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public ShapeLinearLayout getRoot() {
        return this.rootView;
    }
}
