/*
 * Binds the item_personal_comment layout to a holder of thirteen typed view references under a
 * LinearLayout root. inflate builds the tree from the layout resource and passes its root to bind,
 * and bind may also receive a root inflated elsewhere. bind resolves the views one by one in the
 * order the fields are declared and stops at the first one it cannot find, throwing with that
 * view's resource name. As a result, a returned binding never holds a null field, and the final
 * fields are set only by the private constructor.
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
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout item_personal_comment.
 */
public final class ItemPersonalCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PostPraiseView commentPostPraise;

  @NonNull
  public final ImageView ivDtPic;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final LinearLayout llCircleComment;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDtName;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so bind is the only path that creates an instance, and every argument has already
   * passed its null check.
   */
  private ItemPersonalCommentBinding(@NonNull LinearLayout rootView, @NonNull PostPraiseView commentPostPraise, @NonNull ImageView ivDtPic, @NonNull ImageView ivTag, @NonNull ShapeableImageView ivUserPic, @NonNull LinearLayout llCircleComment, @NonNull TextView tvComment, @NonNull TextView tvContent, @NonNull TextView tvDtName, @NonNull TextView tvPublish, @NonNull ShapeTextView tvTag, @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.commentPostPraise = commentPostPraise;
    this.ivDtPic = ivDtPic;
    this.ivTag = ivTag;
    this.ivUserPic = ivUserPic;
    this.llCircleComment = llCircleComment;
    this.tvComment = tvComment;
    this.tvContent = tvContent;
    this.tvDtName = tvDtName;
    this.tvPublish = tvPublish;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is inflated without a container's layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the layout root, which bind casts to
    // LinearLayout; attaching is done afterwards by hand, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.item_personal_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break out of this block leaves id naming the
    // view that was not found; with tv_time and tv_title both absent, the message names tv_time,
    // since it is checked first.
    missingId: {
      id = R.id.comment_post_praise;
      PostPraiseView commentPostPraise = ViewBindings.findChildViewById(rootView, id);
      if (commentPostPraise == null) {
        break missingId;
      }

      id = R.id.iv_dt_pic;
      ImageView ivDtPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDtPic == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      // The lookup result is assigned to the declared type, so a view of another class under
      // iv_user_pic fails with a ClassCastException rather than reaching the null check.
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ll_circle_comment;
      LinearLayout llCircleComment = ViewBindings.findChildViewById(rootView, id);
      if (llCircleComment == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_dt_name;
      TextView tvDtName = ViewBindings.findChildViewById(rootView, id);
      if (tvDtName == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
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

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root passed in is not a LinearLayout.
      return new ItemPersonalCommentBinding((LinearLayout) rootView, commentPostPraise, ivDtPic, ivTag, ivUserPic, llCircleComment, tvComment, tvContent, tvDtName, tvPublish, tvTag, tvTime, tvTitle, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
