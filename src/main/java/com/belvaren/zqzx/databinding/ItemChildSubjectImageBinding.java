/*
 * Binds the R.layout.o5 layout, rooted at a ConstraintLayout, to a card, an image and two text
 * views. inflate creates the tree and passes it to bind, which looks up four required children in
 * order and only then builds the binding, so no instance has a missing field. The image and both
 * text views are found by the same IDs, R.id.Y8, R.id.Jq and R.id.Kq, that
 * ItemChildSubjectVideoBinding searches for its matching fields.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemChildSubjectImageBinding implements ViewBinding {

    @NonNull
    public final CardView flCover;

    @NonNull
    public final ShapeableImageView ivCover;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleInvisible;

    private ItemChildSubjectImageBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView, @NonNull ShapeableImageView shapeableImageView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.flCover = cardView;
        this.ivCover = shapeableImageView;
        this.tvTitle = textView;
        this.tvTitleInvisible = textView2;
    }

    @NonNull
    public static ItemChildSubjectImageBinding bind(@NonNull View view) {
        // Each step sets i before searching, so the exception below names the ID that was not
        // found. For example, if R.id.Jq is missing, R.id.Kq is never searched and the message
        // names the R.id.Jq resource.
        int i = R.id.Q4;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, i);
        if (cardView != null) {
            i = R.id.Y8;
            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
            if (shapeableImageView != null) {
                i = R.id.Jq;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.Kq;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        // The root is cast last, so a root that is not a ConstraintLayout throws
                        // ClassCastException only after all four children have been found.
                        return new ItemChildSubjectImageBinding((ConstraintLayout) view, cardView, shapeableImageView, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemChildSubjectImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChildSubjectImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent, if any, is used here only for layout params; attachment happens separately
        // below.
        View viewInflate = layoutInflater.inflate(R.layout.o5, viewGroup, false);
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
