/*
 * Binds the item_card197_child layout: a LinearLayout row with seven required views, which are two
 * images, a ConstraintLayout, two ShapeTextViews and two TextViews. inflate creates the tree, and
 * bind looks up each view by id in field order. The instance is built only when all seven are
 * found; otherwise a NullPointerException names the first id missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCard197ChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivCert;

  /**
   * Despite its ll prefix, this field is a ConstraintLayout. bind fails with a ClassCastException
   * if the layout declares another class for ll_name.
   */
  @NonNull
  public final ConstraintLayout llName;

  /**
   * Both label fields use the external ShapeTextView class rather than a plain TextView, so the
   * layout must declare that class for these ids.
   */
  @NonNull
  public final ShapeTextView tvBaoliao;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ShapeTextView tvLabel;

  @NonNull
  public final TextView tvName;

  private ItemCard197ChildBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivCert,
      @NonNull ConstraintLayout llName, @NonNull ShapeTextView tvBaoliao, @NonNull TextView tvDesc,
      @NonNull ShapeTextView tvLabel, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivCert = ivCert;
    this.llName = llName;
    this.tvBaoliao = tvBaoliao;
    this.tvDesc = tvDesc;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard197ChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard197ChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root its layout params while false delays attachment. The
    // explicit add below runs only on request.
    View root = inflater.inflate(R.layout.item_card197_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard197ChildBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The seven checks run in a fixed order. For example, if tv_desc and tv_name are both
      // absent, the tv_desc check breaks first and the error names only tv_desc.
      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_cert;
      ImageView ivCert = ViewBindings.findChildViewById(rootView, id);
      if (ivCert == null) {
        break missingId;
      }

      id = R.id.ll_name;
      ConstraintLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.tv_baoliao;
      ShapeTextView tvBaoliao = ViewBindings.findChildViewById(rootView, id);
      if (tvBaoliao == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_label;
      ShapeTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout. The fields are
      // passed in the same order as the constructor's parameters.
      return new ItemCard197ChildBinding((LinearLayout) rootView, ivAvatar, ivCert, llName,
          tvBaoliao, tvDesc, tvLabel, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
