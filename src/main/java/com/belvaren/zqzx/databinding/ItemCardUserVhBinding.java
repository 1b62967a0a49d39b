/*
 * Wraps the item_card_user_vh layout, a LinearLayout holding a follow control, two images, a
 * ShapeTextView and two text views. Either inflate overload inflates that layout and hands the
 * root to bind. bind checks the ids in the order follow_view, iv_user_pic, iv_user_tag, tv_desc,
 * tv_tag, tv_title and throws on the first missing one. Otherwise it builds the holder through the
 * private constructor, whose fields are all final.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.follow.FollowShapeView;

public final class ItemCardUserVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowShapeView followView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final ImageView ivUserTag;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind and has already passed all six id checks.
   */
  private ItemCardUserVhBinding(@NonNull LinearLayout rootView,
      @NonNull FollowShapeView followView, @NonNull ShapeableImageView ivUserPic,
      @NonNull ImageView ivUserTag, @NonNull TextView tvDesc, @NonNull ShapeTextView tvTag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.followView = followView;
    this.ivUserPic = ivUserPic;
    this.ivUserTag = ivUserTag;
    this.tvDesc = tvDesc;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardUserVhBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardUserVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout's own root rather than
    // parent, which is the view bind expects to receive.
    View root = inflater.inflate(R.layout.item_card_user_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardUserVhBinding bind(@NonNull View rootView) {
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

      id = R.id.iv_user_tag;
      ImageView ivUserTag = ViewBindings.findChildViewById(rootView, id);
      if (ivUserTag == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      // rootView is cast to LinearLayout here and must be one; the lookups above have already
      // filled all six fields.
      return new ItemCardUserVhBinding((LinearLayout) rootView, followView, ivUserPic, ivUserTag,
          tvDesc, tvTag, tvTitle);
    }
    // Example: if tv_desc is the first id not found, id was last set to R.id.tv_desc, and
    // getResourceName gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
