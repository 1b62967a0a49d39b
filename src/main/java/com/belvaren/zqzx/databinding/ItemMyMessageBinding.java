/*
 * Binds a message item layout rooted in a LinearLayout and exposes fourteen required child views,
 * several of them images and text fields. inflate produces the view tree and passes it to bind.
 * bind looks up each child in a fixed order, and the first missing one aborts the lookup with a
 * NullPointerException carrying that ID's resource name. The constructor is reached only when
 * every lookup succeeds, so no field of a returned binding is null.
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
 * Binding for layout item_my_message.
 */
public final class ItemMyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDtPic;

  /**
   * Typed as ShapeableImageView, so the view under iv_user_pic must be that class or a subclass.
   */
  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final LinearLayout llCircleComment;

  @NonNull
  public final LinearLayout llCommentLayout;

  @NonNull
  public final ImageView personalUserPic;

  @NonNull
  public final TextView replyName;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvDtName;

  @NonNull
  public final TextView tvPushtime;

  @NonNull
  public final TextView tvReply;

  /**
   * Uses the ShapeTextView type from an external widget package, unlike the plain TextView fields
   * around it.
   */
  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvYouReplyContent;

  /**
   * Takes the views in the order bind finds them, and each argument has already passed its null
   * check.
   */
  private ItemMyMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDtPic, @NonNull ShapeableImageView ivUserPic, @NonNull LinearLayout llCircleComment, @NonNull LinearLayout llCommentLayout, @NonNull ImageView personalUserPic, @NonNull TextView replyName, @NonNull TextView tvContentTitle, @NonNull TextView tvDtName, @NonNull TextView tvPushtime, @NonNull TextView tvReply, @NonNull ShapeTextView tvTag, @NonNull TextView tvTitle, @NonNull TextView tvUserName, @NonNull TextView tvYouReplyContent) {
    this.rootView = rootView;
    this.ivDtPic = ivDtPic;
    this.ivUserPic = ivUserPic;
    this.llCircleComment = llCircleComment;
    this.llCommentLayout = llCommentLayout;
    this.personalUserPic = personalUserPic;
    this.replyName = replyName;
    this.tvContentTitle = tvContentTitle;
    this.tvDtName = tvDtName;
    this.tvPushtime = tvPushtime;
    this.tvReply = tvReply;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.tvYouReplyContent = tvYouReplyContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned, and attaches it manually only
    // when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_my_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyMessageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported;
    // for example, iv_dt_pic is named before tv_title.
    missingId: {
      id = R.id.iv_dt_pic;
      ImageView ivDtPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDtPic == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      // The generic lookup returns the type the variable expects. A view of another class under
      // this ID throws ClassCastException here, not the missing-view error.
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ll_circle_comment;
      LinearLayout llCircleComment = ViewBindings.findChildViewById(rootView, id);
      if (llCircleComment == null) {
        break missingId;
      }

      id = R.id.ll_comment_layout;
      LinearLayout llCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCommentLayout == null) {
        break missingId;
      }

      id = R.id.personal_user_pic;
      ImageView personalUserPic = ViewBindings.findChildViewById(rootView, id);
      if (personalUserPic == null) {
        break missingId;
      }

      id = R.id.reply_name;
      TextView replyName = ViewBindings.findChildViewById(rootView, id);
      if (replyName == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_dt_name;
      TextView tvDtName = ViewBindings.findChildViewById(rootView, id);
      if (tvDtName == null) {
        break missingId;
      }

      id = R.id.tv_pushtime;
      TextView tvPushtime = ViewBindings.findChildViewById(rootView, id);
      if (tvPushtime == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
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

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_you_reply_content;
      TextView tvYouReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvYouReplyContent == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups have returned non-null views.
      return new ItemMyMessageBinding((LinearLayout) rootView, ivDtPic, ivUserPic, llCircleComment, llCommentLayout, personalUserPic, replyName, tvContentTitle, tvDtName, tvPushtime, tvReply, tvTag, tvTitle, tvUserName, tvYouReplyContent);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
