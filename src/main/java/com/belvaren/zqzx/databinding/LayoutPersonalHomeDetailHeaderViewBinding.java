/*
 * Holds typed references to the views of the personal home detail header: a FrameLayout root that
 * also serves as headerContainer, plus image views, layout containers, a plain View title bar, and
 * text views including ShapeTextView, JustifyTextView and FollowShapeView instances. Both inflate
 * overloads inflate the header layout and pass it to bind, which can also wrap an existing tree.
 * bind looks up 22 child ids in a fixed order and constructs the binding only if all exist, so
 * each public field of a returned binding is non-null; otherwise it throws a NullPointerException
 * naming the first id it could not find.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.follow.FollowShapeView;
import com.belvaren.zqzx.widget.text.JustifyTextView;

public final class LayoutPersonalHomeDetailHeaderViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView expand;

  /**
   * The root view itself rather than a child, so it and rootView point at one FrameLayout.
   */
  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTag;

  /**
   * A Material ShapeableImageView; a plain ImageView under iv_user_pic would fail the typed lookup
   * in bind.
   */
  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final LinearLayout llExpose;

  @NonNull
  public final FrameLayout llFollowEdit;

  @NonNull
  public final ConstraintLayout llName;

  /**
   * Declared as a plain View, so any view class under top_title_bar is accepted.
   */
  @NonNull
  public final View topTitleBar;

  @NonNull
  public final ShapeTextView tvEditData;

  @NonNull
  public final JustifyTextView tvExplain;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFansValue;

  /**
   * Must be a FollowShapeView in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FollowShapeView tvFollow;

  @NonNull
  public final TextView tvGuanzhu;

  @NonNull
  public final TextView tvGuanzhuValue;

  @NonNull
  public final ShapeTextView tvLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRenzhen;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueTag;

  /**
   * Private, so bind is the only caller, and it passes views only after every lookup has returned
   * non-null.
   */
  private LayoutPersonalHomeDetailHeaderViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView expand, @NonNull FrameLayout headerContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivCover, @NonNull ImageView ivShare,
      @NonNull ImageView ivTag, @NonNull ShapeableImageView ivUserPic,
      @NonNull LinearLayout llExpose, @NonNull FrameLayout llFollowEdit,
      @NonNull ConstraintLayout llName, @NonNull View topTitleBar,
      @NonNull ShapeTextView tvEditData, @NonNull JustifyTextView tvExplain,
      @NonNull TextView tvFans, @NonNull TextView tvFansValue, @NonNull FollowShapeView tvFollow,
      @NonNull TextView tvGuanzhu, @NonNull TextView tvGuanzhuValue, @NonNull ShapeTextView tvLabel,
      @NonNull TextView tvName, @NonNull TextView tvRenzhen, @NonNull TextView tvValue,
      @NonNull TextView tvValueTag) {
    this.rootView = rootView;
    this.expand = expand;
    this.headerContainer = headerContainer;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivShare = ivShare;
    this.ivTag = ivTag;
    this.ivUserPic = ivUserPic;
    this.llExpose = llExpose;
    this.llFollowEdit = llFollowEdit;
    this.llName = llName;
    this.topTitleBar = topTitleBar;
    this.tvEditData = tvEditData;
    this.tvExplain = tvExplain;
    this.tvFans = tvFans;
    this.tvFansValue = tvFansValue;
    this.tvFollow = tvFollow;
    this.tvGuanzhu = tvGuanzhu;
    this.tvGuanzhuValue = tvGuanzhuValue;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvRenzhen = tvRenzhen;
    this.tvValue = tvValue;
    this.tvValueTag = tvValueTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPersonalHomeDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPersonalHomeDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with parent only supplying layout params; when attachToParent is
    // true the next step calls addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_personal_home_detail_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, though that cast only happens once expand has been found.
   */
  @NonNull
  public static LayoutPersonalHomeDetailHeaderViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, bypassing the return; id is left
    // holding the id that was not found.
    missingId: {
      id = R.id.expand;
      // findChildViewById is generic, so a view with this id but another class raises
      // ClassCastException here instead of the missing-view error.
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      // Cast placed after the expand lookup: a root that lacks expand reports the missing id even
      // when the root is not a FrameLayout, while a root with expand but of another class throws
      // ClassCastException here.
      FrameLayout headerContainer = (FrameLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ll_expose;
      LinearLayout llExpose = ViewBindings.findChildViewById(rootView, id);
      if (llExpose == null) {
        break missingId;
      }

      id = R.id.ll_follow_edit;
      FrameLayout llFollowEdit = ViewBindings.findChildViewById(rootView, id);
      if (llFollowEdit == null) {
        break missingId;
      }

      id = R.id.ll_name;
      ConstraintLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.top_title_bar;
      // No class constraint on this lookup beyond View, so it can fail only by being absent.
      View topTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (topTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_edit_data;
      ShapeTextView tvEditData = ViewBindings.findChildViewById(rootView, id);
      if (tvEditData == null) {
        break missingId;
      }

      id = R.id.tv_explain;
      JustifyTextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tv_fans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tv_fans_value;
      TextView tvFansValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFansValue == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      // One of the custom view types; the layout must declare tv_follow with this class for the
      // cast on assignment to hold.
      FollowShapeView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_guanzhu;
      TextView tvGuanzhu = ViewBindings.findChildViewById(rootView, id);
      if (tvGuanzhu == null) {
        break missingId;
      }

      id = R.id.tv_guanzhu_value;
      TextView tvGuanzhuValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGuanzhuValue == null) {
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

      id = R.id.tv_renzhen;
      TextView tvRenzhen = ViewBindings.findChildViewById(rootView, id);
      if (tvRenzhen == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_tag;
      TextView tvValueTag = ViewBindings.findChildViewById(rootView, id);
      if (tvValueTag == null) {
        break missingId;
      }

      // rootView is cast again for the private root, so headerContainer and the value returned by
      // getRoot are the same view.
      return new LayoutPersonalHomeDetailHeaderViewBinding((FrameLayout) rootView, expand,
          headerContainer, ivBack, ivCover, ivShare, ivTag, ivUserPic, llExpose, llFollowEdit,
          llName, topTitleBar, tvEditData, tvExplain, tvFans, tvFansValue, tvFollow, tvGuanzhu,
          tvGuanzhuValue, tvLabel, tvName, tvRenzhen, tvValue, tvValueTag);
    }
    // Only the first failure is reported: with tv_fans and tv_value both absent, the message names
    // tv_fans because its lookup runs earlier.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the readable resource name, ending in id/tv_fans in
    // that example.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
