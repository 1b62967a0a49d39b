/*
 * Binds the bottom-bar tab layout to typed fields. inflate builds the view tree, optionally adds
 * it to a parent, then hands the root to bind. bind looks up each required child by id and passes
 * them all to the private constructor, so no field is ever null. A missing child stops the lookup
 * with a NullPointerException naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.HomeGrayFrameLayout;

public final class ItemBottomBarTabLayoutBinding implements ViewBinding {
  @NonNull
  private final HomeGrayFrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Refers to the same object as rootView. bind takes it from the root by cast, not from a child
   * lookup.
   */
  @NonNull
  public final HomeGrayFrameLayout mGrayFrameLayout;

  @NonNull
  public final ImageView redPoint;

  @NonNull
  public final TextView title;

  private ItemBottomBarTabLayoutBinding(@NonNull HomeGrayFrameLayout rootView,
      @NonNull ImageView icon, @NonNull ConstraintLayout itemLayout,
      @NonNull LinearLayout llContent, @NonNull HomeGrayFrameLayout mGrayFrameLayout,
      @NonNull ImageView redPoint, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemLayout = itemLayout;
    this.llContent = llContent;
    this.mGrayFrameLayout = mGrayFrameLayout;
    this.redPoint = redPoint;
    this.title = title;
  }

  @Override
  @NonNull
  public HomeGrayFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomBarTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomBarTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are created for it; attaching happens
    // separately below. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_bottom_bar_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomBarTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still holding the view that was not found, and the code
    // after the block reports that id. The check order decides which id is named when several are
    // missing.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_layout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by cast instead. A
      // root that is not a HomeGrayFrameLayout throws ClassCastException here.
      HomeGrayFrameLayout mGrayFrameLayout = (HomeGrayFrameLayout) rootView;

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBottomBarTabLayoutBinding((HomeGrayFrameLayout) rootView, icon, itemLayout,
          llContent, mGrayFrameLayout, redPoint, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
