/*
 * Binds a fragment layout with a HomeGrayFrameLayout root holding an included title, a
 * StateSwitchLayout, a SmartRefreshLayout, a NestedScrollView and two RecyclerViews. Both inflate
 * overloads end in bind, which checks the required IDs in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first missing view. The included title is
 * wrapped in its own ItemCommonTitleBinding, so its inner views are reached through includedTitle
 * rather than through fields here, and the root is exposed both by getRoot and as
 * mGrayFrameLayout.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.HomeGrayFrameLayout;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentLiveChannelBinding implements ViewBinding {
  @NonNull
  private final HomeGrayFrameLayout rootView;

  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  @NonNull
  public final HomeGrayFrameLayout mGrayFrameLayout;

  @NonNull
  public final StateSwitchLayout mStateSwitchLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView topRecyclerView;

  private FragmentLiveChannelBinding(@NonNull HomeGrayFrameLayout rootView,
      @NonNull ItemCommonTitleBinding includedTitle,
      @NonNull HomeGrayFrameLayout mGrayFrameLayout, @NonNull StateSwitchLayout mStateSwitchLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView topRecyclerView) {
    this.rootView = rootView;
    this.includedTitle = includedTitle;
    this.mGrayFrameLayout = mGrayFrameLayout;
    this.mStateSwitchLayout = mStateSwitchLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.topRecyclerView = topRecyclerView;
  }

  @Override
  @NonNull
  public HomeGrayFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the inflated root; attaching follows with
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.b2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveChannelBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.c8;
      // The include is found as a plain View first, so a missing include is reported by ID here
      // before its inner views are bound.
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      // Binding the include happens before the remaining lookups, so any exception from
      // ItemCommonTitleBinding.bind surfaces before the views checked after it are looked up.
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      // The root is cast rather than looked up because ViewBindings.findChildViewById skips the
      // view it is given; mGrayFrameLayout is the same object as rootView.
      HomeGrayFrameLayout mGrayFrameLayout = (HomeGrayFrameLayout) rootView;

      id = R.id.xe;
      StateSwitchLayout mStateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (mStateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.Hi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Ni;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.Ej;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // topRecyclerView is a second, separate RecyclerView under its own ID, and is checked last,
      // so it is named only when every earlier view was found.
      id = R.id.Im;
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      return new FragmentLiveChannelBinding((HomeGrayFrameLayout) rootView, binding_includedTitle,
          mGrayFrameLayout, mStateSwitchLayout, recyclerView, refreshLayout, scrollView,
          topRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
