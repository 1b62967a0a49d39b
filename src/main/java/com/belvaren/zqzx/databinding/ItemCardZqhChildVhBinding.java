/*
 * Binds the views of the R.layout.l5 item layout, whose root is a FrameLayout, to typed fields so
 * callers can reach each child without their own lookups. Both inflate overloads create the layout
 * and hand the new root to bind. bind finds seven required children by ID, casts them and passes
 * them with the root to the private constructor. A binding is created only when every child is
 * present; otherwise bind throws before any object exists. getRoot returns the same root that bind
 * received.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;

public final class ItemCardZqhChildVhBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout clContent;

    /**
     * Holds the view given to bind; it is exposed through getRoot rather than as a public field.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShapeableImageView ivLivePic;

    @NonNull
    public final ShapeableImageView ivLiveUserPic;

    @NonNull
    public final ShapeTextView tvLiveState;

    @NonNull
    public final TextView tvLiveTag;

    @NonNull
    public final TextView tvLiveTitle;

    @NonNull
    public final NewWaterMarkCardView waterMark;

    private ItemCardZqhChildVhBinding(@NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout, @NonNull ShapeableImageView shapeableImageView, @NonNull ShapeableImageView shapeableImageView2, @NonNull ShapeTextView shapeTextView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull NewWaterMarkCardView newWaterMarkCardView) {
        this.rootView = frameLayout;
        this.clContent = constraintLayout;
        this.ivLivePic = shapeableImageView;
        this.ivLiveUserPic = shapeableImageView2;
        this.tvLiveState = shapeTextView;
        this.tvLiveTag = textView;
        this.tvLiveTitle = textView2;
        this.waterMark = newWaterMarkCardView;
    }

    @NonNull
    public static ItemCardZqhChildVhBinding bind(@NonNull View view) {
        // i is set just before each search, so when a lookup fails the throw below reports that
        // exact ID. Lookups run in field order and stop at the first miss; for example, a missing
        // R.id.A9 child skips the four later searches.
        int i = R.id.L1;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout != null) {
            i = R.id.A9;
            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
            if (shapeableImageView != null) {
                i = R.id.C9;
                ShapeableImageView shapeableImageView2 = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
                if (shapeableImageView2 != null) {
                    i = R.id.So;
                    ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, i);
                    if (shapeTextView != null) {
                        i = R.id.Uo;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = R.id.Wo;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = R.id.Ys;
                                NewWaterMarkCardView newWaterMarkCardView = (NewWaterMarkCardView) ViewBindings.findChildViewById(view, i);
                                if (newWaterMarkCardView != null) {
                                    // The root is cast to FrameLayout without a check, so binding
                                    // a view of another type throws ClassCastException here, after
                                    // all seven children have been found.
                                    return new ItemCardZqhChildVhBinding((FrameLayout) view, constraintLayout, shapeableImageView, shapeableImageView2, shapeTextView, textView, textView2, newWaterMarkCardView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing int ID into its package:type/entry name, which makes
        // the message readable.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemCardZqhChildVhBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemCardZqhChildVhBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent lets the inflater build layout params that suit it, while false keeps
        // the view detached until the explicit addView below.
        View viewInflate = layoutInflater.inflate(R.layout.l5, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
