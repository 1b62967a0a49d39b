/*
 * Holds typed references to the views of one inflated layout whose root is a LinearLayout. Either
 * inflate overload inflates R.layout.d and passes the root to bind. A caller can also pass an
 * already inflated root straight to bind. bind looks up each required child by id in a fixed order
 * and builds an instance only when all of them are found, so every public field is set once and is
 * non-null afterwards. The first child that is not found ends the lookup with a
 * NullPointerException naming that id's resource.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.layout.ShapeLinearLayout;
import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding class for layout layout/d. */
public final class ActivityCircleHomePageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same view bind searched, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clCircle;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final ShapeableImageView ivQzPic;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ShapeLinearLayout llFollow;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final ShapeLinearLayout llTabContainer;

  /**
   * Found under R.id.Hi. It is a separate list from topRecyclerView, which bind looks up under
   * R.id.Im.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed as a plain View, so any view class placed under this id satisfies the lookup.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final StateSwitchLayout switchLayout;

  @NonNull
  public final RecyclerView topRecyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvQzName;

  @NonNull
  public final ShapeTextView tvSign;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Also a plain View, so bind checks only that the id exists, not its class.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * Each argument is stored in the field of the same name.
   */
  private ActivityCircleHomePageBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clCircle, @NonNull ConstraintLayout clTopBar,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivBack, @NonNull ImageView ivCover,
      @NonNull ImageView ivFollow, @NonNull ImageView ivPost, @NonNull ShapeableImageView ivQzPic,
      @NonNull ImageView ivSearch, @NonNull ImageView ivShare,
      @NonNull ShapeLinearLayout llFollow, @NonNull LinearLayout llTab,
      @NonNull ShapeLinearLayout llTabContainer, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView,
      @NonNull View statusBar, @NonNull StateSwitchLayout switchLayout,
      @NonNull RecyclerView topRecyclerView, @NonNull TextView tvDesc, @NonNull TextView tvFollow,
      @NonNull TextView tvLike, @NonNull TextView tvQzName, @NonNull ShapeTextView tvSign,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clCircle = clCircle;
    this.clTopBar = clTopBar;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivFollow = ivFollow;
    this.ivPost = ivPost;
    this.ivQzPic = ivQzPic;
    this.ivSearch = ivSearch;
    this.ivShare = ivShare;
    this.llFollow = llFollow;
    this.llTab = llTab;
    this.llTabContainer = llTabContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.statusBar = statusBar;
    this.switchLayout = switchLayout;
    this.topRecyclerView = topRecyclerView;
    this.tvDesc = tvDesc;
    this.tvFollow = tvFollow;
    this.tvLike = tvLike;
    this.tvQzName = tvQzName;
    this.tvSign = tvSign;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCircleHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater builds the root's layout params
    // from it. Attaching is done by hand because inflating with attachToRoot true would return the
    // parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout that contains every id below. Because lookups
   * stay within rootView's subtree, other layouts may reuse the same ids.
   */
  @NonNull
  public static ActivityCircleHomePageBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.J1;
      // findChildViewById returns null when no view under rootView has this id. Its result is cast
      // to the declared type, so a view of another class under the id throws ClassCastException
      // here rather than being reported as missing.
      ConstraintLayout clCircle = ViewBindings.findChildViewById(rootView, id);
      if (clCircle == null) {
        break missingId;
      }

      // Example: if clCircle was found but this lookup returns null, id still holds R.id.U1 when
      // the block is left. The error then names U1's resource, not J1's.
      id = R.id.U1;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.O4;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.K8;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.Y8;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.i9;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.Q9;
      ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.W9;
      ShapeableImageView ivQzPic = ViewBindings.findChildViewById(rootView, id);
      if (ivQzPic == null) {
        break missingId;
      }

      id = R.id.aa;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ca;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.Tc;
      ShapeLinearLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.Nd;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.Od;
      ShapeLinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTabContainer == null) {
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

      id = R.id.Ej;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.Vk;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.pl;
      StateSwitchLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      // This uses a different id from recyclerView, so swapping the two ids in the layout would
      // swap the lists without any error.
      id = R.id.Im;
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      id = R.id.Pn;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.ho;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.Fo;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.Qp;
      TextView tvQzName = ViewBindings.findChildViewById(rootView, id);
      if (tvQzName == null) {
        break missingId;
      }

      id = R.id.hq;
      ShapeTextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.Fq;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.Jq;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.Cs;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast throws ClassCastException if the view
      // passed in is not a LinearLayout.
      return new ActivityCircleHomePageBinding((LinearLayout) rootView, clCircle, clTopBar,
          flContainer, ivBack, ivCover, ivFollow, ivPost, ivQzPic, ivSearch, ivShare, llFollow,
          llTab, llTabContainer, recyclerView, refreshLayout, scrollView, statusBar, switchLayout,
          topRecyclerView, tvDesc, tvFollow, tvLike, tvQzName, tvSign, tvTime, tvTitle, viewLine);
    }
    // Converts the numeric id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of either inflate or bind get it without
    // declaring it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
