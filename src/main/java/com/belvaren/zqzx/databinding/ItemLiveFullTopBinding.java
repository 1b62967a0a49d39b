/*
 * Wraps the item_live_full_top layout, whose root is a LinearLayout that is also exposed as
 * ppLayoutTop, and holds typed references to its two ImageViews and its TextView. Both inflate
 * overloads end in bind, which can also wrap a view inflated elsewhere. bind resolves each child
 * by id and either builds the holder or throws, naming the first id it could not find.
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

public final class ItemLiveFullTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ppLayoutTop;

  @NonNull
  public final ImageView ppSwitchDanmaku;

  @NonNull
  public final TextView ppTitle;

  @NonNull
  public final ImageView ppTopBack;

  /**
   * Private, so instances only come from bind, which has already checked that every reference is
   * non-null.
   */
  private ItemLiveFullTopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ppLayoutTop, @NonNull ImageView ppSwitchDanmaku,
      @NonNull TextView ppTitle, @NonNull ImageView ppTopBack) {
    this.rootView = rootView;
    this.ppLayoutTop = ppLayoutTop;
    this.ppSwitchDanmaku = ppSwitchDanmaku;
    this.ppTitle = ppTitle;
    this.ppTopBack = ppTopBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveFullTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveFullTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false here, so the inflater uses parent only to build layout
    // params. Attaching is done by addView below, which means attachToParent true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.item_live_full_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveFullTopBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // The root doubles as ppLayoutTop, so both fields hold the same view. A root that is not a
      // LinearLayout fails with ClassCastException before any child lookup.
      LinearLayout ppLayoutTop = (LinearLayout) rootView;

      id = R.id.pp_switch_danmaku;
      ImageView ppSwitchDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (ppSwitchDanmaku == null) {
        break missingId;
      }

      id = R.id.pp_title;
      TextView ppTitle = ViewBindings.findChildViewById(rootView, id);
      if (ppTitle == null) {
        break missingId;
      }

      id = R.id.pp_top_back;
      ImageView ppTopBack = ViewBindings.findChildViewById(rootView, id);
      if (ppTopBack == null) {
        break missingId;
      }

      return new ItemLiveFullTopBinding((LinearLayout) rootView, ppLayoutTop, ppSwitchDanmaku,
          ppTitle, ppTopBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
