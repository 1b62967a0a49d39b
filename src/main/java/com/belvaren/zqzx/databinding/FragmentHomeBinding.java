/*
 * Holds typed references to the views of the fragment_home layout, so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind looks up each required child by ID, in declaration order, and stops at the first one
 * that is absent. Only when every lookup succeeds does bind call the private constructor, so every
 * public field of a returned binding is non-null and fixed for its lifetime. A missing view ends
 * in a NullPointerException naming that view's resource, and a root that is not a ConstraintLayout
 * ends in a ClassCastException.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.bratetia.android.widget.shape.view.ShapeView;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.HomeGrayFrameLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flMenu;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final ImageView ivEnglish;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final ViewPager2 mViewPager2;

  @NonNull
  public final HomeGrayFrameLayout mainBar;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final FrameLayout navParent;

  @NonNull
  public final ShapeView shapeView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ConstraintLayout toolbarSearchLayout;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final View topBgBottom;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flMenu,
      @NonNull ImageView ivAi, @NonNull ImageView ivEnglish, @NonNull ImageView ivLogo,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llBar, @NonNull TabLayout mTabLayout,
      @NonNull ViewPager2 mViewPager2, @NonNull HomeGrayFrameLayout mainBar, @NonNull ImageView menu,
      @NonNull FrameLayout navParent, @NonNull ShapeView shapeView, @NonNull View statusBar,
      @NonNull ConstraintLayout toolbarSearchLayout, @NonNull ImageView topBg,
      @NonNull View topBgBottom) {
    this.rootView = rootView;
    this.flMenu = flMenu;
    this.ivAi = ivAi;
    this.ivEnglish = ivEnglish;
    this.ivLogo = ivLogo;
    this.ivSearch = ivSearch;
    this.llBar = llBar;
    this.mTabLayout = mTabLayout;
    this.mViewPager2 = mViewPager2;
    this.mainBar = mainBar;
    this.menu = menu;
    this.navParent = navParent;
    this.shapeView = shapeView;
    this.statusBar = statusBar;
    this.toolbarSearchLayout = toolbarSearchLayout;
    this.topBg = topBg;
    this.topBgBottom = topBgBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is inflated without a parent's
    // layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, so the parent only supplies
    // layout parameters here and the root View itself is returned, ready for bind; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent true needs a non-null parent, since parent.addView is then called on it; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // Lookups run in field order from fl_menu to top_bg_bottom; if both iv_ai and menu are
    // missing, only iv_ai is reported because the block exits at the first failure.
    missingId: {
      id = R.id.fl_menu;
      // findChildViewById searches beneath rootView and returns null when no view with that ID
      // exists there, which is what triggers the break.
      FrameLayout flMenu = ViewBindings.findChildViewById(rootView, id);
      if (flMenu == null) {
        break missingId;
      }

      id = R.id.iv_ai;
      ImageView ivAi = ViewBindings.findChildViewById(rootView, id);
      if (ivAi == null) {
        break missingId;
      }

      id = R.id.iv_english;
      ImageView ivEnglish = ViewBindings.findChildViewById(rootView, id);
      if (ivEnglish == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.m_tab_layout;
      TabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.m_view_pager2;
      ViewPager2 mViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager2 == null) {
        break missingId;
      }

      id = R.id.main_bar;
      // The lookup is generic, so its result is cast to the declared variable type; a view with
      // this ID but of another class would fail with ClassCastException here rather than being
      // reported as missing.
      HomeGrayFrameLayout mainBar = ViewBindings.findChildViewById(rootView, id);
      if (mainBar == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.nav_parent;
      FrameLayout navParent = ViewBindings.findChildViewById(rootView, id);
      if (navParent == null) {
        break missingId;
      }

      id = R.id.shape_view;
      ShapeView shapeView = ViewBindings.findChildViewById(rootView, id);
      if (shapeView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar_search_layout;
      ConstraintLayout toolbarSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchLayout == null) {
        break missingId;
      }

      id = R.id.top_bg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.top_bg_bottom;
      View topBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (topBgBottom == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups, so a non-ConstraintLayout root
      // with every child present still fails, with a ClassCastException instead of the
      // missing-view error.
      return new FragmentHomeBinding((ConstraintLayout) rootView, flMenu, ivAi, ivEnglish, ivLogo,
          ivSearch, llBar, mTabLayout, mViewPager2, mainBar, menu, navParent, shapeView, statusBar,
          toolbarSearchLayout, topBg, topBgBottom);
    }
    // Turns the numeric ID into its "package:type/entry" name, e.g. "com.belvaren.zqzx:id/fl_menu", so
    // the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
