/*
 * Binds the R.layout.D4 card, a LinearLayout root whose 33 required children are looked up once
 * and kept in public final fields. One of those children is an included section, wrapped in its
 * own ItemDtMultiPicViewBinding. Both inflate overloads lead into bind, which walks the IDs in a
 * fixed order and builds the nested binding as soon as its root is found. On the first missing ID,
 * bind stops and throws a NullPointerException with that ID's resource name.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.layout.ShapeLinearLayout;
import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.NormVideoViewCard;
import com.belvaren.zqzx.widget.follow.FollowShapeView;

public final class ItemCard189VhBinding implements ViewBinding {
  /**
   * The layout's root; private, with getRoot as its only accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clCircle;

  /**
   * Typed as CardView, so the view under R.id.Y1 must be a CardView or a subclass, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final CardView clVideoCard;

  @NonNull
  public final FollowShapeView followView;

  /**
   * A nested binding rather than a view. Its root is found under R.id.V7, and the included
   * section's views are reached through this object.
   */
  @NonNull
  public final ItemDtMultiPicViewBinding includeMulti;

  @NonNull
  public final FrameLayout infoRoot;

  @NonNull
  public final ImageView ivDtComment;

  @NonNull
  public final ImageView ivDtLike;

  @NonNull
  public final ImageView ivMoreDesc;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivQzLable;

  @NonNull
  public final ShapeableImageView ivQzPic;

  @NonNull
  public final ShapeableImageView ivQzUserPic;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ShapeableImageView ivTpPic;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final ImageView ivZqhLable;

  @NonNull
  public final LinearLayout llAuditHint;

  /**
   * ShapeLinearLayout comes from the external shape library; the view under R.id.Td must be that
   * type or a subclass.
   */
  @NonNull
  public final ShapeLinearLayout llTp;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final ShapeableImageView singleImage;

  @NonNull
  public final TextView tvDtComment;

  @NonNull
  public final TextView tvDtLike;

  @NonNull
  public final TextView tvDtTime;

  @NonNull
  public final TextView tvFb;

  @NonNull
  public final TextView tvQzName;

  @NonNull
  public final TextView tvQzUserName;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTpName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ShapeTextView tvVideoTime;

  /**
   * Held like any other child; nothing in this class starts, stops or releases this
   * NormVideoViewCard.
   */
  @NonNull
  public final NormVideoViewCard videoView;

  /**
   * Declared as a plain View, so a view of any type under R.id.Cs satisfies bind.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to get an instance. It receives views already checked for
   * null, and its parameter order must match the call at the end of bind.
   */
  private ItemCard189VhBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clCircle, @NonNull CardView clVideoCard,
      @NonNull FollowShapeView followView, @NonNull ItemDtMultiPicViewBinding includeMulti,
      @NonNull FrameLayout infoRoot, @NonNull ImageView ivDtComment, @NonNull ImageView ivDtLike,
      @NonNull ImageView ivMoreDesc, @NonNull ImageView ivPlayIcon, @NonNull ImageView ivQzLable,
      @NonNull ShapeableImageView ivQzPic, @NonNull ShapeableImageView ivQzUserPic,
      @NonNull ImageView ivShare, @NonNull ShapeableImageView ivTpPic,
      @NonNull ShapeableImageView ivUserPic, @NonNull ImageView ivZqhLable,
      @NonNull LinearLayout llAuditHint, @NonNull ShapeLinearLayout llTp,
      @NonNull LinearLayout llUser, @NonNull ShapeableImageView singleImage,
      @NonNull TextView tvDtComment, @NonNull TextView tvDtLike, @NonNull TextView tvDtTime,
      @NonNull TextView tvFb, @NonNull TextView tvQzName, @NonNull TextView tvQzUserName,
      @NonNull TextView tvShare, @NonNull TextView tvTitle, @NonNull TextView tvTpName,
      @NonNull TextView tvUserName, @NonNull ShapeTextView tvVideoTime,
      @NonNull NormVideoViewCard videoView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clCircle = clCircle;
    this.clVideoCard = clVideoCard;
    this.followView = followView;
    this.includeMulti = includeMulti;
    this.infoRoot = infoRoot;
    this.ivDtComment = ivDtComment;
    this.ivDtLike = ivDtLike;
    this.ivMoreDesc = ivMoreDesc;
    this.ivPlayIcon = ivPlayIcon;
    this.ivQzLable = ivQzLable;
    this.ivQzPic = ivQzPic;
    this.ivQzUserPic = ivQzUserPic;
    this.ivShare = ivShare;
    this.ivTpPic = ivTpPic;
    this.ivUserPic = ivUserPic;
    this.ivZqhLable = ivZqhLable;
    this.llAuditHint = llAuditHint;
    this.llTp = llTp;
    this.llUser = llUser;
    this.singleImage = singleImage;
    this.tvDtComment = tvDtComment;
    this.tvDtLike = tvDtLike;
    this.tvDtTime = tvDtTime;
    this.tvFb = tvFb;
    this.tvQzName = tvQzName;
    this.tvQzUserName = tvQzUserName;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
    this.tvTpName = tvTpName;
    this.tvUserName = tvUserName;
    this.tvVideoTime = tvVideoTime;
    this.videoView = videoView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: nothing is attached, and the root gets no layout params from
   * a parent.
   */
  @NonNull
  public static ItemCard189VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard189VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create matching layout params. The false flag
    // leaves attaching to the addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.D4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard189VhBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved. The labeled block exits by break, so id still names the failing
    // lookup when control reaches the throw.
    int id;
    missingId: {
      id = R.id.J1;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when there is no match. A match of another type fails here with ClassCastException
      // from the generic return.
      ConstraintLayout clCircle = ViewBindings.findChildViewById(rootView, id);
      if (clCircle == null) {
        break missingId;
      }

      id = R.id.Y1;
      CardView clVideoCard = ViewBindings.findChildViewById(rootView, id);
      if (clVideoCard == null) {
        break missingId;
      }

      id = R.id.j5;
      FollowShapeView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.V7;
      View includeMulti = ViewBindings.findChildViewById(rootView, id);
      if (includeMulti == null) {
        break missingId;
      }
      // The nested binding is created at once, before infoRoot and the later IDs are checked.
      // Anything ItemDtMultiPicViewBinding.bind throws therefore comes ahead of any later missing
      // view.
      ItemDtMultiPicViewBinding binding_includeMulti = ItemDtMultiPicViewBinding.bind(includeMulti);

      // Ordering example: if both infoRoot and viewLine were missing, the break happens here with
      // id set to R.id.i8, so only infoRoot is reported.
      id = R.id.i8;
      FrameLayout infoRoot = ViewBindings.findChildViewById(rootView, id);
      if (infoRoot == null) {
        break missingId;
      }

      id = R.id.a9;
      ImageView ivDtComment = ViewBindings.findChildViewById(rootView, id);
      if (ivDtComment == null) {
        break missingId;
      }

      id = R.id.b9;
      ImageView ivDtLike = ViewBindings.findChildViewById(rootView, id);
      if (ivDtLike == null) {
        break missingId;
      }

      id = R.id.J9;
      ImageView ivMoreDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreDesc == null) {
        break missingId;
      }

      id = R.id.P9;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.V9;
      ImageView ivQzLable = ViewBindings.findChildViewById(rootView, id);
      if (ivQzLable == null) {
        break missingId;
      }

      id = R.id.W9;
      ShapeableImageView ivQzPic = ViewBindings.findChildViewById(rootView, id);
      if (ivQzPic == null) {
        break missingId;
      }

      id = R.id.X9;
      ShapeableImageView ivQzUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivQzUserPic == null) {
        break missingId;
      }

      id = R.id.ca;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.sa;
      ShapeableImageView ivTpPic = ViewBindings.findChildViewById(rootView, id);
      if (ivTpPic == null) {
        break missingId;
      }

      id = R.id.ua;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.Da;
      ImageView ivZqhLable = ViewBindings.findChildViewById(rootView, id);
      if (ivZqhLable == null) {
        break missingId;
      }

      // Every lookup, this one included, is mandatory; a layout lacking any of these IDs cannot be
      // bound by this class.
      id = R.id.uc;
      LinearLayout llAuditHint = ViewBindings.findChildViewById(rootView, id);
      if (llAuditHint == null) {
        break missingId;
      }

      id = R.id.Td;
      ShapeLinearLayout llTp = ViewBindings.findChildViewById(rootView, id);
      if (llTp == null) {
        break missingId;
      }

      id = R.id.Vd;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.ck;
      ShapeableImageView singleImage = ViewBindings.findChildViewById(rootView, id);
      if (singleImage == null) {
        break missingId;
      }

      id = R.id.Tn;
      TextView tvDtComment = ViewBindings.findChildViewById(rootView, id);
      if (tvDtComment == null) {
        break missingId;
      }

      id = R.id.Un;
      TextView tvDtLike = ViewBindings.findChildViewById(rootView, id);
      if (tvDtLike == null) {
        break missingId;
      }

      id = R.id.Wn;
      TextView tvDtTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDtTime == null) {
        break missingId;
      }

      id = R.id.go;
      TextView tvFb = ViewBindings.findChildViewById(rootView, id);
      if (tvFb == null) {
        break missingId;
      }

      id = R.id.Qp;
      TextView tvQzName = ViewBindings.findChildViewById(rootView, id);
      if (tvQzName == null) {
        break missingId;
      }

      id = R.id.Rp;
      TextView tvQzUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvQzUserName == null) {
        break missingId;
      }

      id = R.id.fq;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // R.id.Jq is also the title ID in the other card bindings here. ID names are shared across
      // layouts, but each lookup stays scoped to this rootView.
      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.Mq;
      TextView tvTpName = ViewBindings.findChildViewById(rootView, id);
      if (tvTpName == null) {
        break missingId;
      }

      id = R.id.Rq;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.Vq;
      ShapeTextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // Resolving the video view only finds it; bind does no playback setup.
      id = R.id.cs;
      NormVideoViewCard videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The last lookup; once it succeeds, every field of the binding is non-null.
      id = R.id.Cs;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters, with binding_includeMulti in
      // the slot of includeMulti. The cast requires a LinearLayout root.
      return new ItemCard189VhBinding((LinearLayout) rootView, clCircle, clVideoCard, followView,
          binding_includeMulti, infoRoot, ivDtComment, ivDtLike, ivMoreDesc, ivPlayIcon, ivQzLable,
          ivQzPic, ivQzUserPic, ivShare, ivTpPic, ivUserPic, ivZqhLable, llAuditHint, llTp, llUser,
          singleImage, tvDtComment, tvDtLike, tvDtTime, tvFb, tvQzName, tvQzUserName, tvShare,
          tvTitle, tvTpName, tvUserName, tvVideoTime, videoView, viewLine);
    }
    // Only reached by a break. getResourceName expands id into its package:type/entry name, so a
    // missing tvVideoTime gives a message ending with the name of R.id.Vq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
