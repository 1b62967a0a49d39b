/*
 * Binds the item_card_175_child_vh layout to two description text views, a title text view and an
 * image view. inflate builds the tree and passes its root to bind, which looks up tv_desc,
 * tv_desc_2, tv_title and iv_pic in that order. The binding is built only if all four exist under
 * a LinearLayout root.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_card_175_child_vh.
 */
public final class ItemCard175ChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDesc;

  /**
   * Bound from tv_desc_2, a separate view from tvDesc, which comes from tv_desc.
   */
  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivPic;

  /**
   * Called only from bind, once every lookup has returned a view.
   */
  private ItemCard175ChildVhBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc, @NonNull TextView tvDesc2, @NonNull TextView tvTitle, @NonNull ImageView ivPic) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvDesc2 = tvDesc2;
    this.tvTitle = tvTitle;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard175ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard175ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned. A true attachToParent adds it to
    // parent below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_card_175_child_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard175ChildVhBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break carries the failing id out of the block.
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_2;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      return new ItemCard175ChildVhBinding((LinearLayout) rootView, tvDesc, tvDesc2, tvTitle, ivPic);
    }
    // Example: if tv_desc and tv_desc_2 exist but tv_title does not, id holds R.id.tv_title and
    // the message ends with a resource name ending in id/tv_title; iv_pic is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
