/*
 * Binds the R.layout.q5 layout, rooted at a LinearLayout, to an ImageView and a TextView. inflate
 * passes the new tree to bind, which requires both children and, when a lookup comes back null,
 * throws naming the ID being searched.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemChoiceViewHolderBinding implements ViewBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    private final LinearLayout rootView;

    private ItemChoiceViewHolderBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.icon = imageView;
        this.name = textView;
    }

    @NonNull
    public static ItemChoiceViewHolderBinding bind(@NonNull View view) {
        // The image is searched first; if it is missing, i is still R.id.E6 and the name view is
        // never looked up.
        int i = R.id.E6;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.Af;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The root is cast unchecked, so binding a view that is not a LinearLayout throws
                // ClassCastException.
                return new ItemChoiceViewHolderBinding((LinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemChoiceViewHolderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root gets no parent-derived layout params and stays detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChoiceViewHolderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.q5, viewGroup, false);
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
