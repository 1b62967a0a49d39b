/*
 * Gives typed references to the four descendant views of the item_point_center_child layout and to
 * its ConstraintLayout root. Either inflate overload builds the tree from the layout resource and
 * passes the root to bind. bind looks up each view by ID in a fixed order and returns a complete
 * holder only when all four are found; otherwise it throws NullPointerException naming the first
 * ID that was missing.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemPointCenterChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvLevelTips;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvNumCount;

  private ItemPointCenterChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView tvLevelTips, @NonNull TextView tvNum,
      @NonNull TextView tvNumCount) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvLevelTips = tvLevelTips;
    this.tvNum = tvNum;
    this.tvNumCount = tvNumCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointCenterChildBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes are not turned into layout params, so
    // its size comes from whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointCenterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build layout params from the root's
    // layout_ attributes; with attachToRoot true LayoutInflater would return parent instead of the
    // inflated root, which bind needs.
    View root = inflater.inflate(R.layout.item_point_center_child, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointCenterChildBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id still holds the ID that was not
    // found and all failures share the single throw below. Example: if both tv_num and
    // tv_num_count are absent, checking stops at tv_num and only that name is reported.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_num_count;
      TextView tvNumCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNumCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // after all four lookups have succeeded.
      return new ItemPointCenterChildBinding((ConstraintLayout) rootView, progress, tvLevelTips,
          tvNum, tvNumCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
