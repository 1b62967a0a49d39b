/*
 * Binds the R.layout.p5 layout, rooted at a ConstraintLayout, to a cover image, a play icon, two
 * text views and a ShapeTextView. Both inflate overloads end in bind, which checks five required
 * children one by one and throws for the first that is absent, so a returned binding never holds a
 * null view. Its cover and two title views are looked up by the same IDs as in
 * ItemChildSubjectImageBinding, and it adds lookups of R.id.P9 and R.id.Vq.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemChildSubjectVideoBinding implements ViewBinding {

    @NonNull
    public final ShapeableImageView ivCover;

    @NonNull
    public final ImageView ivPlayIcon;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleInvisible;

    @NonNull
    public final ShapeTextView tvVideoTime;

    /**
     * The constructor is private so that only bind, after its null checks, can create instances.
     */
    private ItemChildSubjectVideoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ShapeableImageView shapeableImageView, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ShapeTextView shapeTextView) {
        this.rootView = constraintLayout;
        this.ivCover = shapeableImageView;
        this.ivPlayIcon = imageView;
        this.tvTitle = textView;
        this.tvTitleInvisible = textView2;
        this.tvVideoTime = shapeTextView;
    }

    @NonNull
    public static ItemChildSubjectVideoBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first null, and i tracks the current ID so
        // the error can report it. For example, a missing ivPlayIcon child leaves i at R.id.P9,
        // and the three later IDs are never searched.
        int i = R.id.Y8;
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
        if (shapeableImageView != null) {
            i = R.id.P9;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.Jq;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.Kq;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.Vq;
                        ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, i);
                        if (shapeTextView != null) {
                            return new ItemChildSubjectVideoBinding((ConstraintLayout) view, shapeableImageView, imageView, textView, textView2, shapeTextView);
                        }
                    }
                }
            }
        }
        // This is reached when any lookup returns null; getResourceName expands i into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemChildSubjectVideoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChildSubjectVideoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // false keeps the inflater from attaching the view, while the parent still shapes the
        // root's layout params; the caller's flag then decides whether addView runs.
        View viewInflate = layoutInflater.inflate(R.layout.p5, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
