/*
 * Wraps the item_card_my_follow_column layout: a LinearLayout root with a follow control, a
 * ShapeableImageView, an ImageView, a nested ConstraintLayout and two text views. The inflate
 * overloads create the tree and delegate to bind, which fetches the six children in a fixed order.
 * bind stops at the first absent child and throws with its resource name. Otherwise it returns a
 * holder whose public fields are final, so a row keeps the same view references for its lifetime.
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
import com.belvaren.zqzx.widget.follow.FollowShapeView;

public final class ItemCardMyFollowColumnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowShapeView followView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final ImageView ivZqhLable;

  /**
   * A nested container found by id under the root, unlike the root itself, which stays private
   * behind getRoot.
   */
  @NonNull
  public final ConstraintLayout llQingnianbao;

  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTitle;

  private ItemCardMyFollowColumnBinding(@NonNull LinearLayout rootView,
      @NonNull FollowShapeView followView, @NonNull ShapeableImageView ivUserPic,
      @NonNull ImageView ivZqhLable, @NonNull ConstraintLayout llQingnianbao,
      @NonNull ShapeTextView tvTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.followView = followView;
    this.ivUserPic = ivUserPic;
    this.ivZqhLable = ivZqhLable;
    this.llQingnianbao = llQingnianbao;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardMyFollowColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached: with no parent there are no parent layout params, and
    // nothing is added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardMyFollowColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_my_follow_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the only place the children are resolved, so a binding made by either inflate
    // overload or from an already inflated view is checked the same way.
    return bind(root);
  }

  @NonNull
  public static ItemCardMyFollowColumnBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.follow_view;
      FollowShapeView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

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

      // Checked after iv_zqh_lable and before tv_tag; when several ids are absent, this order
      // decides which one the exception names.
      id = R.id.ll_qingnianbao;
      ConstraintLayout llQingnianbao = ViewBindings.findChildViewById(rootView, id);
      if (llQingnianbao == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCardMyFollowColumnBinding((LinearLayout) rootView, followView, ivUserPic,
          ivZqhLable, llQingnianbao, tvTag, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
