/*
 * Binds the item_player_top layout, a LinearLayout root that serves as pp_layout_top and holds a
 * share icon, a title text and a back icon. inflate builds the tree and bind wraps it. bind checks
 * the three children by id and returns a binding only when all are present; otherwise it throws a
 * NullPointerException naming the first absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemPlayerTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ppLayoutTop;

  @NonNull
  public final ImageView ppShare;

  @NonNull
  public final TextView ppTitle;

  @NonNull
  public final ImageView ppTopBack;

  private ItemPlayerTopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ppLayoutTop,
      @NonNull ImageView ppShare, @NonNull TextView ppTitle, @NonNull ImageView ppTopBack) {
    this.rootView = rootView;
    this.ppLayoutTop = ppLayoutTop;
    this.ppShare = ppShare;
    this.ppTitle = ppTitle;
    this.ppTopBack = ppTopBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_player_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast comes first here, before any lookup. A root of the wrong type therefore
      // fails with ClassCastException even when all children are present.
      LinearLayout ppLayoutTop = (LinearLayout) rootView;

      id = R.id.pp_share;
      ImageView ppShare = ViewBindings.findChildViewById(rootView, id);
      if (ppShare == null) {
        break missingId;
      }

      id = R.id.pp_title;
      TextView ppTitle = ViewBindings.findChildViewById(rootView, id);
      if (ppTitle == null) {
        break missingId;
      }

      // pp_top_back is checked last; if pp_share and pp_title are found and it is not, the message
      // names pp_top_back.
      id = R.id.pp_top_back;
      ImageView ppTopBack = ViewBindings.findChildViewById(rootView, id);
      if (ppTopBack == null) {
        break missingId;
      }

      return new ItemPlayerTopBinding((LinearLayout) rootView, ppLayoutTop, ppShare, ppTitle,
          ppTopBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
