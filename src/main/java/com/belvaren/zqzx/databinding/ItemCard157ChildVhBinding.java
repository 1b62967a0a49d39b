/*
 * Binds a ShapeableImageView and a ShapeTextView inside a ConstraintLayout root inflated from
 * R.layout.U3. bind finds the image before the text view and builds the holder only when both are
 * present; otherwise it names the first missing id in a NullPointerException.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCard157ChildVhBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ShapeTextView ivAd;

  private ItemCard157ChildVhBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView image, @NonNull ShapeTextView ivAd) {
    this.rootView = rootView;
    this.image = image;
    this.ivAd = ivAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard157ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root comes back detached and without layout params
    // generated by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard157ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the view is added only once, by the addView below when
    // attachToParent is true. A null parent fails at that point.
    View root = inflater.inflate(R.layout.U3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard157ChildVhBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.g7;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.E8;
      ShapeTextView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here even
      // though both children were found.
      return new ItemCard157ChildVhBinding((ConstraintLayout) rootView, image, ivAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
