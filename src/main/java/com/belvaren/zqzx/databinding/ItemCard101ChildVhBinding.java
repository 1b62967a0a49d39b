/*
 * Binds the child card of the card-101 layout, whose root is a ShapeFrameLayout. inflate creates
 * the tree and calls bind. bind finds six descendants by id in order and builds the binding, or
 * throws a NullPointerException naming the first missing id. Two names refer to different views:
 * rootView_ holds the actual root returned by getRoot, while rootView is an inner
 * ShapeConstraintLayout with id root_view.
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

import cn.bratetia.android.widget.shape.layout.ShapeConstraintLayout;
import cn.bratetia.android.widget.shape.layout.ShapeFrameLayout;
import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;

public final class ItemCard101ChildVhBinding implements ViewBinding {
  /**
   * The layout's real root; getRoot returns this, not the public rootView field.
   */
  @NonNull
  private final ShapeFrameLayout rootView_;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ShapeTextView ivAd;

  /**
   * A descendant found by id root_view, not the root; code that needs the outermost view must use
   * getRoot().
   */
  @NonNull
  public final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvLiveHot;

  @NonNull
  public final NewWaterMarkCardView waterMark;

  private ItemCard101ChildVhBinding(@NonNull ShapeFrameLayout rootView_,
      @NonNull ShapeableImageView image, @NonNull ShapeTextView ivAd,
      @NonNull ShapeConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView tvLiveHot, @NonNull NewWaterMarkCardView waterMark) {
    this.rootView_ = rootView_;
    this.image = image;
    this.ivAd = ivAd;
    this.rootView = rootView;
    this.title = title;
    this.tvLiveHot = tvLiveHot;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public ShapeFrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemCard101ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard101ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_101_child_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard101ChildVhBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ShapeTextView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named contentRoot because the method parameter already uses the name rootView; the value
      // ends up in the rootView field.
      ShapeConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_live_hot;
      TextView tvLiveHot = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveHot == null) {
        break missingId;
      }

      id = R.id.water_mark;
      NewWaterMarkCardView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      // The parameter, not contentRoot, is cast to become rootView_, so the root must be a
      // ShapeFrameLayout or a ClassCastException follows.
      return new ItemCard101ChildVhBinding((ShapeFrameLayout) rootView, image, ivAd, contentRoot,
          title, tvLiveHot, waterMark);
    }
    // id still holds the last id assigned before the break, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
