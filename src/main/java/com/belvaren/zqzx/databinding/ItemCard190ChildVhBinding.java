/*
 * Holds the views of an item_card_190_child_vh row: its LinearLayout root, a TextView and an
 * ImageView. The inflate overloads create the tree from the layout resource and delegate to bind.
 * bind finds both children by id in a fixed order and builds the instance only when every lookup
 * succeeds.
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
 * Binding for layout item_card_190_child_vh.
 */
public final class ItemCard190ChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQzName;

  @NonNull
  public final ImageView ivQzPic;

  private ItemCard190ChildVhBinding(@NonNull LinearLayout rootView, @NonNull TextView tvQzName, @NonNull ImageView ivQzPic) {
    this.rootView = rootView;
    this.tvQzName = tvQzName;
    this.ivQzPic = ivQzPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard190ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard190ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_190_child_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard190ChildVhBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the escape path: each failed lookup breaks out with id still set to the
    // view it was looking for, so the exception below names the first missing view. For example,
    // if tv_qz_name is found but iv_qz_pic is not, the message ends with the resource name of
    // iv_qz_pic.
    missingId: {
      id = R.id.tv_qz_name;
      TextView tvQzName = ViewBindings.findChildViewById(rootView, id);
      if (tvQzName == null) {
        break missingId;
      }

      id = R.id.iv_qz_pic;
      ImageView ivQzPic = ViewBindings.findChildViewById(rootView, id);
      if (ivQzPic == null) {
        break missingId;
      }

      return new ItemCard190ChildVhBinding((LinearLayout) rootView, tvQzName, ivQzPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
