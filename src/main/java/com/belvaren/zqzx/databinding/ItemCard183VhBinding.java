/*
 * Binds the item_card_183_vh layout to a user picture, a tag, a time and a title view. inflate
 * builds the tree and hands its root to bind, which requires iv_user_pic, tv_tag, tv_time and
 * tv_title in that order. Only when all four are found under a LinearLayout root does it call the
 * private constructor.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for layout item_card_183_vh.
 */
public final class ItemCard183VhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  /**
   * Must be a ShapeTextView in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemCard183VhBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivUserPic, @NonNull ShapeTextView tvTag, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivUserPic = ivUserPic;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard183VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard183VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned. The manual addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_card_183_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard183VhBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break reports the earliest missing view.
    missingId: {
      id = R.id.iv_user_pic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCard183VhBinding((LinearLayout) rootView, ivUserPic, tvTag, tvTime, tvTitle);
    }
    // Example: with iv_user_pic, tv_tag and tv_time present but tv_title absent, the last check
    // breaks and id holds R.id.tv_title. The message then ends with a resource name ending in
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
