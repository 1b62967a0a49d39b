/*
 * Holds typed references into the item_my_live layout: its ConstraintLayout root, a
 * ShapeableImageView ivHead, a MyLiveStatusView, two TextViews for time and title, and two
 * ShapeTextViews, tvEditLive and tvStartLive. The inflate overloads inflate the layout and pass it
 * to bind, and bind can also wrap a view inflated elsewhere. bind checks the six children one by
 * one and either returns the holder or throws a NullPointerException naming the first missing id.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.MyLiveStatusView;

public final class ItemMyLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivHead;

  @NonNull
  public final MyLiveStatusView liveStatus;

  @NonNull
  public final TextView liveTime;

  @NonNull
  public final TextView liveTitle;

  @NonNull
  public final ShapeTextView tvEditLive;

  @NonNull
  public final ShapeTextView tvStartLive;

  /**
   * Private, so instances only come from bind, after all six lookups have returned non-null views.
   */
  private ItemMyLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivHead, @NonNull MyLiveStatusView liveStatus,
      @NonNull TextView liveTime, @NonNull TextView liveTitle, @NonNull ShapeTextView tvEditLive,
      @NonNull ShapeTextView tvStartLive) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.liveStatus = liveStatus;
    this.liveTime = liveTime;
    this.liveTitle = liveTitle;
    this.tvEditLive = tvEditLive;
    this.tvStartLive = tvStartLive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attachToParent is false here. The conditional
    // addView below does the attaching, so a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.item_my_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyLiveBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    // The six lookups run in field order from iv_head to tv_start_live. Each assignment casts to
    // its declared type, so a view of another type under one of these ids throws
    // ClassCastException instead of being reported as missing.
    missingId: {
      id = R.id.iv_head;
      ShapeableImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.live_status;
      MyLiveStatusView liveStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveStatus == null) {
        break missingId;
      }

      id = R.id.live_time;
      TextView liveTime = ViewBindings.findChildViewById(rootView, id);
      if (liveTime == null) {
        break missingId;
      }

      id = R.id.live_title;
      TextView liveTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_live;
      ShapeTextView tvEditLive = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLive == null) {
        break missingId;
      }

      id = R.id.tv_start_live;
      ShapeTextView tvStartLive = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLive == null) {
        break missingId;
      }

      // The root cast happens only after all lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemMyLiveBinding((ConstraintLayout) rootView, ivHead, liveStatus, liveTime,
          liveTitle, tvEditLive, tvStartLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
