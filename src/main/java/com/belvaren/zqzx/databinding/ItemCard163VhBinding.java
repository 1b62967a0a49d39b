/*
 * Binds a LinearLayout root to a title TextView, three ShapeableImageViews, a LinearLayout, a line
 * view and an included bottom section. The included section is found as a plain View and wrapped
 * by ItemBottomTagVhBinding.bind, so callers get a nested binding instead of the included view.
 * bind checks seven ids in order and constructs the binding only once all are found. The first
 * absent id is the one named in the thrown NullPointerException.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCard163VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view; the included section's own views are reached
   * through it.
   */
  @NonNull
  public final ItemBottomTagVhBinding includedBottom;

  @NonNull
  public final ShapeableImageView ivImage1;

  @NonNull
  public final ShapeableImageView ivImage2;

  @NonNull
  public final ShapeableImageView ivImage3;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final TextView tvTitle;

  private ItemCard163VhBinding(@NonNull LinearLayout rootView,
      @NonNull ItemBottomTagVhBinding includedBottom, @NonNull ShapeableImageView ivImage1,
      @NonNull ShapeableImageView ivImage2, @NonNull ShapeableImageView ivImage3,
      @NonNull View line, @NonNull LinearLayout llImage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.includedBottom = includedBottom;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.line = line;
    this.llImage = llImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard163VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Layout params come from parent, but attaching is done separately with addView, which requires
   * a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemCard163VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.b4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard163VhBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If R.id.X7 and R.id.r9 resolve but R.id.s9 does not, id is R.id.s9 at the break. The message
    // names that resource, and R.id.t9 onward are never searched.
    missingId: {
      id = R.id.X7;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      // The nested bind runs right after the included root is found and before the image lookups.
      // Any exception it throws leaves this method before ivImage1 and the later views are
      // checked.
      ItemBottomTagVhBinding binding_includedBottom = ItemBottomTagVhBinding.bind(includedBottom);

      id = R.id.r9;
      ShapeableImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = R.id.s9;
      ShapeableImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.t9;
      ShapeableImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage3 == null) {
        break missingId;
      }

      id = R.id.Pb;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.Zc;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed. The nested binding is
      // stored in place of the raw included view.
      return new ItemCard163VhBinding((LinearLayout) rootView, binding_includedBottom, ivImage1,
          ivImage2, ivImage3, line, llImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
