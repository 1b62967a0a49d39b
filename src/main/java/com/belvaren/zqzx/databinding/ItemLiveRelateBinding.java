/*
 * Holds typed references into the item_live_relate layout: its LinearLayout root, a Space named
 * bottomMargin and a TextView named lhLink. Inflating through either inflate overload and binding
 * an existing view both end in bind. bind finds the two children in a fixed order and throws on
 * the first one that is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemLiveRelateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space bottomMargin;

  @NonNull
  public final TextView lhLink;

  private ItemLiveRelateBinding(@NonNull LinearLayout rootView, @NonNull Space bottomMargin,
      @NonNull TextView lhLink) {
    this.rootView = rootView;
    this.bottomMargin = bottomMargin;
    this.lhLink = lhLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRelateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRelateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_relate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRelateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run bottomMargin first, then lhLink. If both are missing, only bottom_margin is
    // reported, because the block is left on the first null.
    missingId: {
      id = R.id.bottom_margin;
      Space bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.lh_link;
      TextView lhLink = ViewBindings.findChildViewById(rootView, id);
      if (lhLink == null) {
        break missingId;
      }

      // The root cast comes last here, so a missing child is reported before a root of the wrong
      // type would raise ClassCastException.
      return new ItemLiveRelateBinding((LinearLayout) rootView, bottomMargin, lhLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
