/*
 * Binds the item_player_complete_card layout, a LinearLayout whose root doubles as
 * pp_layout_complete and whose three LinearLayout children carry the exit, replay and share
 * entries. bind looks up the three children in that order. Both inflate overloads end in bind, so
 * every path to an instance checks the same ids. Instances hold only view references and no other
 * state.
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

public final class ItemPlayerCompleteCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llExit;

  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout ppLayoutComplete;

  private ItemPlayerCompleteCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llExit, @NonNull LinearLayout llReplay, @NonNull LinearLayout llShare,
      @NonNull LinearLayout ppLayoutComplete) {
    this.rootView = rootView;
    this.llExit = llExit;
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
  public static ItemPlayerCompleteCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerCompleteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_player_complete_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerCompleteCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_exit;
      LinearLayout llExit = ViewBindings.findChildViewById(rootView, id);
      if (llExit == null) {
        break missingId;
      }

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

      // This cast runs after the three lookups, so a missing child is reported by id before a
      // wrong root type could raise ClassCastException.
      LinearLayout ppLayoutComplete = (LinearLayout) rootView;

      return new ItemPlayerCompleteCardBinding((LinearLayout) rootView, llExit, llReplay, llShare,
          ppLayoutComplete);
    }
    // Example: with ll_exit and ll_replay present but ll_share absent, the break leaves id at
    // R.id.ll_share, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
