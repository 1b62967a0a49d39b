/*
 * Binds the views of the fragment_recycler_subject_detail_new layout, a LinearLayout root with 22
 * required descendants. inflate builds the tree and passes the root to bind. bind looks up each id
 * in alphabetical order of its name and stops at the first one missing, throwing a
 * NullPointerException that names it. Only when every lookup succeeds does it cast the root and
 * call the private constructor. The binding then holds fixed references to all views for the
 * lifetime of that tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.post.subject.detail.TimeLineViewView;
import com.belvaren.zqzx.widget.PassTouchToolbar;
import com.belvaren.zqzx.widget.follow.FollowShapeView;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentRecyclerSubjectDetailNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView contRecyclerView;

  @NonNull
  public final TextView coverTitle;

  @NonNull
  public final FollowShapeView followView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final FrameLayout infoRoot;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivBlurBg;

  @NonNull
  public final ImageView moreDesc;

  /**
   * Typed as the library SmartRefreshLayout, so any view of that class or a subclass with this id
   * satisfies the lookup.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  @NonNull
  public final TextView subjectDesc;

  @NonNull
  public final ImageView subjectImg;

  @NonNull
  public final LinearLayout tabContainer1;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TimeLineViewView timeLine;

  @NonNull
  public final PassTouchToolbar toolbar;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final LinearLayout topBarContainer;

  @NonNull
  public final ImageView topShare;

  @NonNull
  public final View vStatus;

  @NonNull
  public final View vTopStatus;

  private FragmentRecyclerSubjectDetailNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView contRecyclerView,
      @NonNull TextView coverTitle, @NonNull FollowShapeView followView,
      @NonNull LinearLayout headerContainer, @NonNull FrameLayout infoRoot,
      @NonNull ImageView ivBlur, @NonNull ImageView ivBlurBg, @NonNull ImageView moreDesc,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StateSwitchLayout stateSwitchLayout,
      @NonNull TextView subjectDesc, @NonNull ImageView subjectImg,
      @NonNull LinearLayout tabContainer1, @NonNull TabLayout tabLayout,
      @NonNull TimeLineViewView timeLine, @NonNull PassTouchToolbar toolbar,
      @NonNull ImageView topBack, @NonNull LinearLayout topBarContainer,
      @NonNull ImageView topShare, @NonNull View vStatus, @NonNull View vTopStatus) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contRecyclerView = contRecyclerView;
    this.coverTitle = coverTitle;
    this.followView = followView;
    this.headerContainer = headerContainer;
    this.infoRoot = infoRoot;
    this.ivBlur = ivBlur;
    this.ivBlurBg = ivBlurBg;
    this.moreDesc = moreDesc;
    this.smartRefreshLayout = smartRefreshLayout;
    this.stateSwitchLayout = stateSwitchLayout;
    this.subjectDesc = subjectDesc;
    this.subjectImg = subjectImg;
    this.tabContainer1 = tabContainer1;
    this.tabLayout = tabLayout;
    this.timeLine = timeLine;
    this.toolbar = toolbar;
    this.topBack = topBack;
    this.topBarContainer = topBarContainer;
    this.topShare = topShare;
    this.vStatus = vStatus;
    this.vTopStatus = vTopStatus;
  }

  /**
   * The LinearLayout returned here contains every view held in the fields above.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerSubjectDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params built from its XML layout_ attributes, and it
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerSubjectDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root keep its XML layout params;
    // attachment is done by hand next, and a null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_recycler_subject_detail_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerSubjectDetailNewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so whichever check breaks out leaves the missing view's id
    // here for the message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name. When several views are missing only the
      // first is reported; with both cover_title and toolbar absent, the message names
      // cover_title.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cont_recycler_view;
      // The result is cast to RecyclerView on assignment; a view with this id but another class
      // throws ClassCastException rather than being reported missing.
      RecyclerView contRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contRecyclerView == null) {
        break missingId;
      }

      id = R.id.cover_title;
      TextView coverTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverTitle == null) {
        break missingId;
      }

      id = R.id.follow_view;
      // FollowShapeView is a custom type, so a plain view carrying the follow_view id would fail
      // the same assignment cast.
      FollowShapeView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.info_root;
      FrameLayout infoRoot = ViewBindings.findChildViewById(rootView, id);
      if (infoRoot == null) {
        break missingId;
      }

      id = R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.iv_blur_bg;
      ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      id = R.id.more_desc;
      ImageView moreDesc = ViewBindings.findChildViewById(rootView, id);
      if (moreDesc == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_switch_layout;
      // In this layout the state switch layout is a descendant, not the root, so it is found by id
      // like the other views.
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.subject_desc;
      TextView subjectDesc = ViewBindings.findChildViewById(rootView, id);
      if (subjectDesc == null) {
        break missingId;
      }

      id = R.id.subject_img;
      ImageView subjectImg = ViewBindings.findChildViewById(rootView, id);
      if (subjectImg == null) {
        break missingId;
      }

      id = R.id.tab_container1;
      LinearLayout tabContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer1 == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.time_line;
      // Another custom type; the id must be on a TimeLineViewView or a subclass for the assignment
      // to succeed.
      TimeLineViewView timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      PassTouchToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_back;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      id = R.id.top_bar_container;
      LinearLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.top_share;
      ImageView topShare = ViewBindings.findChildViewById(rootView, id);
      if (topShare == null) {
        break missingId;
      }

      id = R.id.v_status;
      // Declared as plain View, so only the presence of the id matters here; no class check can
      // fail.
      View vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      id = R.id.v_top_status;
      View vTopStatus = ViewBindings.findChildViewById(rootView, id);
      if (vTopStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 22 lookups pass, so a missing child is
      // reported before a wrong root type would be.
      return new FragmentRecyclerSubjectDetailNewBinding((LinearLayout) rootView, appBarLayout,
          contRecyclerView, coverTitle, followView, headerContainer, infoRoot, ivBlur, ivBlurBg,
          moreDesc, smartRefreshLayout, stateSwitchLayout, subjectDesc, subjectImg, tabContainer1,
          tabLayout, timeLine, toolbar, topBack, topBarContainer, topShare, vStatus, vTopStatus);
    }
    // getResourceName returns the full package:type/entry form, for example
    // "com.belvaren.zqzx:id/v_top_status" when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
