/*
 * Binds a ConstraintLayout root to a ShapeableImageView, a title TextView and a
 * NewWaterMarkCardView. inflate produces the root and delegates to bind. bind searches the root's
 * descendants for each id in a fixed order and passes the results to the private constructor. The
 * fields are final, so each binding stays tied to the view tree it was bound from.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;

public final class ItemCard161ChildVhBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NewWaterMarkCardView waterMark;

  private ItemCard161ChildVhBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView image, @NonNull TextView tvTitle,
      @NonNull NewWaterMarkCardView waterMark) {
    this.rootView = rootView;
    this.image = image;
    this.tvTitle = tvTitle;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard161ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only supplies layout params during inflation. With attachToParent true,
   * addView is called on parent, so parent must not be null in that case.
   */
  @NonNull
  public static ItemCard161ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.Z3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard161ChildVhBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups stop at the first null. If the image is found but the title is not, id still
    // holds R.id.Jq when the exception message is built.
    missingId: {
      id = R.id.g7;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // R.id.Jq is the same constant the 160 child binding uses for its title, so both layouts
      // need a view with that id for bind to succeed.
      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.Ys;
      NewWaterMarkCardView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ItemCard161ChildVhBinding((ConstraintLayout) rootView, image, tvTitle, waterMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
