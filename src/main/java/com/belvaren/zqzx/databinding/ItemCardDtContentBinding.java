/*
 * Binds the item_card_dt_content layout to typed references for fifteen required children, one of
 * them an included layout wrapped in its own binding. The inflate overloads create the tree and
 * call bind, and bind can also wrap an existing view. bind resolves each child by id in a fixed
 * order and passes the results to the private constructor, which stores them. The first missing
 * child ends the process with a NullPointerException carrying that view's resource name, so no
 * partly filled binding is ever returned.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.layout.ShapeLinearLayout;
import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;

public final class ItemCardDtContentBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the given view to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clVideoCard;

  @NonNull
  public final FrameLayout flCardContent;

  /**
   * Nested binding for the include_multi layout; reach that layout's children through this object
   * rather than through ids on the root.
   */
  @NonNull
  public final ItemDtMultiPicViewBinding includeMulti;

  @NonNull
  public final ImageView ivDtComment;

  @NonNull
  public final ImageView ivDtLike;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ShapeableImageView ivTpPic;

  @NonNull
  public final ShapeableImageView ivVideoCover;

  @NonNull
  public final ShapeLinearLayout llTp;

  @NonNull
  public final TextView tvDtComment;

  @NonNull
  public final TextView tvDtLike;

  @NonNull
  public final TextView tvDtTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTpName;

  @NonNull
  public final ShapeTextView tvVideoTime;

  /**
   * Private, so every instance comes from bind with all references already checked non-null.
   */
  private ItemCardDtContentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clVideoCard, @NonNull FrameLayout flCardContent,
      @NonNull ItemDtMultiPicViewBinding includeMulti, @NonNull ImageView ivDtComment,
      @NonNull ImageView ivDtLike, @NonNull ImageView ivPlayIcon,
      @NonNull ShapeableImageView ivTpPic, @NonNull ShapeableImageView ivVideoCover,
      @NonNull ShapeLinearLayout llTp, @NonNull TextView tvDtComment, @NonNull TextView tvDtLike,
      @NonNull TextView tvDtTime, @NonNull TextView tvTitle, @NonNull TextView tvTpName,
      @NonNull ShapeTextView tvVideoTime) {
    this.rootView = rootView;
    this.clVideoCard = clVideoCard;
    this.flCardContent = flCardContent;
    this.includeMulti = includeMulti;
    this.ivDtComment = ivDtComment;
    this.ivDtLike = ivDtLike;
    this.ivPlayIcon = ivPlayIcon;
    this.ivTpPic = ivTpPic;
    this.ivVideoCover = ivVideoCover;
    this.llTp = llTp;
    this.tvDtComment = tvDtComment;
    this.tvDtLike = tvDtLike;
    this.tvDtTime = tvDtTime;
    this.tvTitle = tvTitle;
    this.tvTpName = tvTpName;
    this.tvVideoTime = tvVideoTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardDtContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout parameters are not built for any container; prefer the
    // three-argument form when the result goes into one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardDtContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root instead of parent, while
    // still using parent to create suitable layout parameters.
    View root = inflater.inflate(R.layout.item_card_dt_content, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardDtContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Each null lookup breaks out of this block with id still set to the failing id; for example,
    // if cl_video_card and fl_card_content are found but include_multi is not, the message will
    // name include_multi and no later id is tried.
    missingId: {
      id = R.id.cl_video_card;
      ConstraintLayout clVideoCard = ViewBindings.findChildViewById(rootView, id);
      if (clVideoCard == null) {
        break missingId;
      }

      id = R.id.fl_card_content;
      FrameLayout flCardContent = ViewBindings.findChildViewById(rootView, id);
      if (flCardContent == null) {
        break missingId;
      }

      id = R.id.include_multi;
      // Typed as View because this is the root of an included layout, which is handed to that
      // layout's own binding below.
      View includeMulti = ViewBindings.findChildViewById(rootView, id);
      if (includeMulti == null) {
        break missingId;
      }
      // The include is converted to its binding immediately, so the constructor receives a binding
      // object, not the raw view.
      ItemDtMultiPicViewBinding binding_includeMulti = ItemDtMultiPicViewBinding.bind(includeMulti);

      id = R.id.iv_dt_comment;
      ImageView ivDtComment = ViewBindings.findChildViewById(rootView, id);
      if (ivDtComment == null) {
        break missingId;
      }

      id = R.id.iv_dt_like;
      ImageView ivDtLike = ViewBindings.findChildViewById(rootView, id);
      if (ivDtLike == null) {
        break missingId;
      }

      id = R.id.iv_play_icon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_tp_pic;
      ShapeableImageView ivTpPic = ViewBindings.findChildViewById(rootView, id);
      if (ivTpPic == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      ShapeableImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.ll_tp;
      ShapeLinearLayout llTp = ViewBindings.findChildViewById(rootView, id);
      if (llTp == null) {
        break missingId;
      }

      id = R.id.tv_dt_comment;
      TextView tvDtComment = ViewBindings.findChildViewById(rootView, id);
      if (tvDtComment == null) {
        break missingId;
      }

      id = R.id.tv_dt_like;
      TextView tvDtLike = ViewBindings.findChildViewById(rootView, id);
      if (tvDtLike == null) {
        break missingId;
      }

      id = R.id.tv_dt_time;
      TextView tvDtTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDtTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tp_name;
      TextView tvTpName = ViewBindings.findChildViewById(rootView, id);
      if (tvTpName == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      ShapeTextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; the cast throws ClassCastException if rootView is
      // not a LinearLayout.
      return new ItemCardDtContentBinding((LinearLayout) rootView, clVideoCard, flCardContent,
          binding_includeMulti, ivDtComment, ivDtLike, ivPlayIcon, ivTpPic, ivVideoCover, llTp,
          tvDtComment, tvDtLike, tvDtTime, tvTitle, tvTpName, tvVideoTime);
    }
    // getResourceName yields the package:type/entry form of id, which makes the failure readable
    // in logs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
