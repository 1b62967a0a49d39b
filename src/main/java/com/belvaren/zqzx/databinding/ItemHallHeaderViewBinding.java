/*
 * Holds typed references to the twenty-one views of the item_hall_header_view layout beneath a
 * LinearLayout root. Among them are a FollowShapeView, a ShapeTextView, a ShapeableImageView, four
 * ConstraintLayouts, eleven plain TextViews, two ImageViews and one plain View. Both inflate
 * methods end in bind, which looks up each view by ID in a fixed order. The first view it cannot
 * find ends binding with a NullPointerException naming that ID. A returned binding therefore
 * always has every field set, and the class keeps no other state.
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

/**
 * Instances come only from bind through the private constructor, so every field is non-null and
 * fixed.
 */
public final class ItemHallHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivQingnianbao;

  @NonNull
  public final ImageView ivSub;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView liveSubscribe;

  @NonNull
  public final ConstraintLayout llAuthor;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final ConstraintLayout llQingnianbao;

  @NonNull
  public final ConstraintLayout llSubscribe;

  /**
   * Typed as a plain View, so any view class under this ID passes; bind only checks that it
   * exists.
   */
  @NonNull
  public final View space;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEditData;

  /**
   * The lookup result is generic, so a view of another class under tv_follow would throw
   * ClassCastException inside bind instead of the missing-view error.
   */
  @NonNull
  public final FollowShapeView tvFollow;

  @NonNull
  public final TextView tvLcEditData;

  @NonNull
  public final ShapeTextView tvOriginal;

  @NonNull
  public final TextView tvQingianbaoTag;

  @NonNull
  public final TextView tvSourceNode;

  @NonNull
  public final TextView tvSubscribeTime;

  @NonNull
  public final TextView tvSubscribeTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, once every lookup has returned a view.
   */
  private ItemHallHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivQingnianbao, @NonNull ImageView ivSub, @NonNull ImageView ivTag,
      @NonNull TextView liveSubscribe, @NonNull ConstraintLayout llAuthor,
      @NonNull ConstraintLayout llContent, @NonNull ConstraintLayout llQingnianbao,
      @NonNull ConstraintLayout llSubscribe, @NonNull View space, @NonNull TextView tvAuthor,
      @NonNull TextView tvDesc, @NonNull TextView tvEditData, @NonNull FollowShapeView tvFollow,
      @NonNull TextView tvLcEditData, @NonNull ShapeTextView tvOriginal,
      @NonNull TextView tvQingianbaoTag, @NonNull TextView tvSourceNode,
      @NonNull TextView tvSubscribeTime, @NonNull TextView tvSubscribeTitle,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivQingnianbao = ivQingnianbao;
    this.ivSub = ivSub;
    this.ivTag = ivTag;
    this.liveSubscribe = liveSubscribe;
    this.llAuthor = llAuthor;
    this.llContent = llContent;
    this.llQingnianbao = llQingnianbao;
    this.llSubscribe = llSubscribe;
    this.space = space;
    this.tvAuthor = tvAuthor;
    this.tvDesc = tvDesc;
    this.tvEditData = tvEditData;
    this.tvFollow = tvFollow;
    this.tvLcEditData = tvLcEditData;
    this.tvOriginal = tvOriginal;
    this.tvQingianbaoTag = tvQingianbaoTag;
    this.tvSourceNode = tvSourceNode;
    this.tvSubscribeTime = tvSubscribeTime;
    this.tvSubscribeTitle = tvSubscribeTitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHallHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHallHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater, so parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_hall_header_view, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException. The root is
    // attached before bind runs, so a missing view throws after attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in alphabetical order of their ID names, from iv_qingnianbao to tv_title. The
   * variable id always holds the ID being tried, so the error below names exactly the failing one.
   */
  @NonNull
  public static ItemHallHeaderViewBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    // Leaving this block by break means a lookup failed; the return inside it is reached only when
    // all 21 views exist.
    missingId: {
      id = R.id.iv_qingnianbao;
      ShapeableImageView ivQingnianbao = ViewBindings.findChildViewById(rootView, id);
      if (ivQingnianbao == null) {
        break missingId;
      }

      id = R.id.iv_sub;
      ImageView ivSub = ViewBindings.findChildViewById(rootView, id);
      if (ivSub == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.live_subscribe;
      TextView liveSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (liveSubscribe == null) {
        break missingId;
      }

      id = R.id.ll_author;
      ConstraintLayout llAuthor = ViewBindings.findChildViewById(rootView, id);
      if (llAuthor == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_qingnianbao;
      ConstraintLayout llQingnianbao = ViewBindings.findChildViewById(rootView, id);
      if (llQingnianbao == null) {
        break missingId;
      }

      id = R.id.ll_subscribe;
      ConstraintLayout llSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llSubscribe == null) {
        break missingId;
      }

      // This check confirms only that the view exists; its class does not matter.
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_edit_data;
      TextView tvEditData = ViewBindings.findChildViewById(rootView, id);
      if (tvEditData == null) {
        break missingId;
      }

      // The assignment casts to FollowShapeView, so the view under this ID must be of that class
      // as well as present.
      id = R.id.tv_follow;
      FollowShapeView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_lc_edit_data;
      TextView tvLcEditData = ViewBindings.findChildViewById(rootView, id);
      if (tvLcEditData == null) {
        break missingId;
      }

      id = R.id.tv_original;
      ShapeTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_qingianbao_tag;
      TextView tvQingianbaoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvQingianbaoTag == null) {
        break missingId;
      }

      id = R.id.tv_source_node;
      TextView tvSourceNode = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceNode == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_time;
      TextView tvSubscribeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeTime == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_title;
      TextView tvSubscribeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeTitle == null) {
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

      // The root is cast to LinearLayout only here, so a root of another type throws
      // ClassCastException after all lookups have passed.
      return new ItemHallHeaderViewBinding((LinearLayout) rootView, ivQingnianbao, ivSub, ivTag,
          liveSubscribe, llAuthor, llContent, llQingnianbao, llSubscribe, space, tvAuthor, tvDesc,
          tvEditData, tvFollow, tvLcEditData, tvOriginal, tvQingianbaoTag, tvSourceNode,
          tvSubscribeTime, tvSubscribeTitle, tvTime, tvTitle);
    }
    // Reached only through a break. Example: if tv_desc is absent, id is R.id.tv_desc and the
    // message ends in id/tv_desc; tv_edit_data and every later ID are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
