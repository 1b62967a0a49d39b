/*
 * Binds the item_player_complete_small_card layout, the smaller completion panel with replay and
 * share entries but no exit entry, under a LinearLayout root. Both inflate overloads create the
 * view tree and pass it to bind. bind finds the two child layouts by id, reuses the root as
 * pp_layout_complete, and builds the binding only if both are found. Any missing child stops
 * binding with a NullPointerException that names its resource id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemPlayerCompleteSmallCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout ppLayoutComplete;

  private ItemPlayerCompleteSmallCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llReplay, @NonNull LinearLayout llShare,
      @NonNull LinearLayout ppLayoutComplete) {
    this.rootView = rootView;
    this.llReplay = llReplay;
    this.llShare = llShare;
    this.ppLayoutComplete = ppLayoutComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerCompleteSmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerCompleteSmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_player_complete_small_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerCompleteSmallCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // ll_replay is checked first, so when both children are missing the error names only
      // ll_replay.
      id = R.id.ll_replay;
      LinearLayout llReplay = ViewBindings.findChildViewById(rootView, id);
      if (llReplay == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      LinearLayout ppLayoutComplete = (LinearLayout) rootView;

      // getRoot and ppLayoutComplete both return this same root view.
      return new ItemPlayerCompleteSmallCardBinding((LinearLayout) rootView, llReplay, llShare,
          ppLayoutComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
