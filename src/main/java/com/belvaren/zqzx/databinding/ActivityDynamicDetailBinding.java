/*
 * Holds direct references to the views of the dynamic detail screen, so callers can reach them
 * without repeated id lookups. Both inflate overloads build the view tree from R.layout.h and pass
 * its root to bind. bind looks up sixteen child views by id in a fixed order and throws at the
 * first one that is absent. The result cannot change after creation: every public view field is
 * final and is set once by the private constructor, which runs only after all lookups succeed.
 * getRoot returns the outer LinearLayout, which the caller attaches to its window or parent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.NewNewsPraiseView;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDynamicDetailBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; it is typed as LinearLayout because bind
   * casts the inflated root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLikeUnselect;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final FrameLayout llBottom;

  @NonNull
  public final TextView postComment;

  @NonNull
  public final NewNewsPraiseView postPraiseCommon;

  @NonNull
  public final ImageView postShare;

  @NonNull
  public final FrameLayout postSwitch;

  @NonNull
  public final ImageView postSwitchImg;

  @NonNull
  public final ShapeTextView postSwitchTxt;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Declared as a plain View, so any view class placed under this id in the layout passes the
   * lookup.
   */
  @NonNull
  public final View stateBar;

  @NonNull
  public final StateSwitchLayout switchLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance; by the time it runs, every argument has
   * already been checked for null.
   */
  private ActivityDynamicDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivLikeUnselect, @NonNull ImageView ivMore, @NonNull FrameLayout llBottom,
      @NonNull TextView postComment, @NonNull NewNewsPraiseView postPraiseCommon,
      @NonNull ImageView postShare, @NonNull FrameLayout postSwitch, @NonNull ImageView postSwitchImg,
      @NonNull ShapeTextView postSwitchTxt, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull View stateBar,
      @NonNull StateSwitchLayout switchLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.ivLikeUnselect = ivLikeUnselect;
    this.ivMore = ivMore;
    this.llBottom = llBottom;
    this.postComment = postComment;
    this.postPraiseCommon = postPraiseCommon;
    this.postShare = postShare;
    this.postSwitch = postSwitch;
    this.postSwitchImg = postSwitchImg;
    this.postSwitchTxt = postSwitchTxt;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateBar = stateBar;
    this.switchLayout = switchLayout;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root instance on every call, so the caller can hand it to setContentView or
   * to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the layout_ attributes on the root element are not turned into
    // layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which is what bind needs; a non-null parent still supplies the LayoutParams type for
    // that root.
    View root = inflater.inflate(R.layout.h, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree that was inflated elsewhere, as long as its root is a LinearLayout and it
   * contains every required id.
   */
  @NonNull
  public static ActivityDynamicDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, so if both U1 and Jq were absent, only R.id.U1 would be
      // reported.
      id = R.id.U1;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.K8;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.z9;
      ImageView ivLikeUnselect = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeUnselect == null) {
        break missingId;
      }

      id = R.id.H9;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.xc;
      FrameLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.Og;
      TextView postComment = ViewBindings.findChildViewById(rootView, id);
      if (postComment == null) {
        break missingId;
      }

      id = R.id.Sg;
      NewNewsPraiseView postPraiseCommon = ViewBindings.findChildViewById(rootView, id);
      if (postPraiseCommon == null) {
        break missingId;
      }

      id = R.id.Vg;
      ImageView postShare = ViewBindings.findChildViewById(rootView, id);
      if (postShare == null) {
        break missingId;
      }

      id = R.id.Yg;
      FrameLayout postSwitch = ViewBindings.findChildViewById(rootView, id);
      if (postSwitch == null) {
        break missingId;
      }

      id = R.id.Zg;
      ImageView postSwitchImg = ViewBindings.findChildViewById(rootView, id);
      if (postSwitchImg == null) {
        break missingId;
      }

      id = R.id.ah;
      ShapeTextView postSwitchTxt = ViewBindings.findChildViewById(rootView, id);
      if (postSwitchTxt == null) {
        break missingId;
      }

      id = R.id.Hi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Mi;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.Nk;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.pl;
      StateSwitchLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all
      // sixteen children were found.
      return new ActivityDynamicDetailBinding((LinearLayout) rootView, clTopBar, ivBack,
          ivLikeUnselect, ivMore, llBottom, postComment, postPraiseCommon, postShare, postSwitch,
          postSwitchImg, postSwitchTxt, recyclerView, refreshLayout, stateBar, switchLayout,
          tvTitle);
    }
    // Reached only through a break, so id still holds the id of the failed lookup; getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException instead of a partly filled binding being
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
