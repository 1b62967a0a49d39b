/*
 * Holds direct references to the root and fourteen child views of one layout, so callers never
 * repeat findViewById. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each required child by ID and then calls the private constructor. bind can also be
 * called on its own for a view inflated elsewhere. A missing child ends the lookups and raises a
 * NullPointerException naming the absent ID. After construction the instance only stores
 * references and does no further lookups.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.NormalToolbar;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class ActivityActDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final LinearLayoutCompat llBottomContainer;

  @NonNull
  public final LinearLayoutCompat llDeadline;

  @NonNull
  public final StateSwitchLayout stateView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NormalToolbar toolbar;

  @NonNull
  public final ShapeTextView tvAttend;

  @NonNull
  public final TextView tvDeadlineText;

  @NonNull
  public final TextView tvDeadlineTime;

  @NonNull
  public final View vStatus;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private, so bind is the only way to obtain an instance, and every field is non-null by the
   * time one exists.
   */
  private ActivityActDetailBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ImageView ivCover,
      @NonNull ImageView ivTopBack, @NonNull LinearLayoutCompat llBottomContainer,
      @NonNull LinearLayoutCompat llDeadline, @NonNull StateSwitchLayout stateView,
      @NonNull TabLayout tabLayout, @NonNull NormalToolbar toolbar, @NonNull ShapeTextView tvAttend,
      @NonNull TextView tvDeadlineText, @NonNull TextView tvDeadlineTime, @NonNull View vStatus,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.ivCover = ivCover;
    this.ivTopBack = ivTopBack;
    this.llBottomContainer = llBottomContainer;
    this.llDeadline = llDeadline;
    this.stateView = stateView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvAttend = tvAttend;
    this.tvDeadlineText = tvDeadlineText;
    this.tvDeadlineTime = tvDeadlineTime;
    this.vStatus = vStatus;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the root gets no LayoutParams from a container.
   */
  @NonNull
  public static ActivityActDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, because with true inflate would
    // return the parent. The parent still supplies LayoutParams, and addView below does the
    // attaching, so bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActDetailBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it still names the child that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor call and
    // falling through to the throw.
    missingId: {
      id = R.id.J;
      // findChildViewById searches the views below rootView, not rootView itself. The result is
      // cast to the declared type, so a view of another class with this ID fails with
      // ClassCastException rather than returning null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.i2;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // Lookup order only decides which ID gets reported: if both ivCover and viewPager2 were
      // absent, the break happens here and the message names R.id.Y8's resource.
      id = R.id.Y8;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ra;
      ImageView ivTopBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBack == null) {
        break missingId;
      }

      id = R.id.yc;
      LinearLayoutCompat llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.Lc;
      LinearLayoutCompat llDeadline = ViewBindings.findChildViewById(rootView, id);
      if (llDeadline == null) {
        break missingId;
      }

      id = R.id.Sk;
      StateSwitchLayout stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.ul;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.km;
      NormalToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.nn;
      ShapeTextView tvAttend = ViewBindings.findChildViewById(rootView, id);
      if (tvAttend == null) {
        break missingId;
      }

      id = R.id.Nn;
      TextView tvDeadlineText = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadlineText == null) {
        break missingId;
      }

      id = R.id.On;
      TextView tvDeadlineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadlineTime == null) {
        break missingId;
      }

      id = R.id.Sr;
      View vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      id = R.id.Es;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityActDetailBinding((LinearLayout) rootView, appBarLayout,
          collapsingToolbarLayout, ivCover, ivTopBack, llBottomContainer, llDeadline, stateView,
          tabLayout, toolbar, tvAttend, tvDeadlineText, tvDeadlineTime, vStatus, viewPager2);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // layout child that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
