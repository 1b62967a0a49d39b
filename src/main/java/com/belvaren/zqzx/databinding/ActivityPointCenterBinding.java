/*
 * View binding for the point-center screen. inflate builds the layout detached, and bind then
 * fetches eight children by id and stores them as final fields next to the LinearLayout root: two
 * images, a progress bar, the ll_sign ConstraintLayout, the ll_status LinearLayout, a list, a text
 * view and a ShapeTextView. All lookups share one labelled block, so a miss anywhere in the order
 * falls through to a single NullPointerException that names that id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.belvaren.zqzx.R;

/**
 * Binding for layout activity_point_center.
 */
public final class ActivityPointCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ProgressBar levelProgress;

  @NonNull
  public final ConstraintLayout llSign;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLevelTips;

  @NonNull
  public final ShapeTextView tvSign;

  private ActivityPointCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivLevel, @NonNull ProgressBar levelProgress, @NonNull ConstraintLayout llSign, @NonNull LinearLayout llStatus, @NonNull RecyclerView recyclerView, @NonNull TextView tvLevelTips, @NonNull ShapeTextView tvSign) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLevel = ivLevel;
    this.levelProgress = levelProgress;
    this.llSign = llSign;
    this.llStatus = llStatus;
    this.recyclerView = recyclerView;
    this.tvLevelTips = tvLevelTips;
    this.tvSign = tvSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the same code serves attached and detached roots;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointCenterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id into the shared variable first. The order is iv_back, iv_level,
    // level_progress, ll_sign, ll_status, recycler_view, tv_level_tips, tv_sign, and the first
    // null result breaks out with that id.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.level_progress;
      ProgressBar levelProgress = ViewBindings.findChildViewById(rootView, id);
      if (levelProgress == null) {
        break missingId;
      }

      id = R.id.ll_sign;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under ll_sign fails here with ClassCastException rather than the missing-view error.
      ConstraintLayout llSign = ViewBindings.findChildViewById(rootView, id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      ShapeTextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      // All eight views were found, so the constructor receives non-null values that match its
      // @NonNull fields.
      return new ActivityPointCenterBinding((LinearLayout) rootView, ivBack, ivLevel, levelProgress, llSign, llStatus, recyclerView, tvLevelTips, tvSign);
    }
    // On a miss, getResourceName turns the stored id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
