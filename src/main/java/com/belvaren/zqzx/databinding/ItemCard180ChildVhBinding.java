/*
 * Binds the item_card_180_child_vh layout to a user picture, a label image, a tag and a user name
 * view. inflate builds the tree and passes its root to bind. bind requires iv_user_pic,
 * iv_zqh_lable, tv_tag and tv_user_name, in that order, under a LinearLayout root, and only then
 * calls the private constructor.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.belvaren.zqzx.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout item_card_180_child_vh.
 */
public final class ItemCard180ChildVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final ImageView ivZqhLable;

  /**
   * Typed as ShapeTextView, so the view under tv_tag must be of that class or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvUserName;

  private ItemCard180ChildVhBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivUserPic, @NonNull ImageView ivZqhLable, @NonNull ShapeTextView tvTag, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUserPic = ivUserPic;
    this.ivZqhLable = ivZqhLable;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard180ChildVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard180ChildVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root comes back. Attaching happens by hand below and needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_card_180_child_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard180ChildVhBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break out of this block leaves the first missing id
    // in it.
    missingId: {
      id = R.id.iv_user_pic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.iv_zqh_lable;
      ImageView ivZqhLable = ViewBindings.findChildViewById(rootView, id);
      if (ivZqhLable == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ItemCard180ChildVhBinding((LinearLayout) rootView, ivUserPic, ivZqhLable, tvTag, tvUserName);
    }
    // Example: if iv_user_pic is found but iv_zqh_lable is not, id holds R.id.iv_zqh_lable, whose
    // resource name ends in id/iv_zqh_lable and closes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
