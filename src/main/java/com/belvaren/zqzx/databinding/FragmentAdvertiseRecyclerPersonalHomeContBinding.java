/*
 * Holds the views of the R.layout.q1 layout: a FrameLayout root with two ImageViews, a
 * BetterRecyclerView, a BetterSmartRefreshLayout and a StateSwitchLayout, all required. Both
 * inflate overloads end in bind, which finds each child by ID in a fixed order. At the first child
 * missing, bind throws a NullPointerException carrying that ID's resource name. It uses the same
 * child IDs and types as FragmentAdvertiseRecyclerBinding, but inflates its own layout resource.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.BetterRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentAdvertiseRecyclerPersonalHomeContBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.x6. The generic result of findChildViewById is cast to ImageView on
   * assignment, so a view of another class under that ID fails with ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final ImageView hoveringAdvertise;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final BetterRecyclerView recyclerView;

  @NonNull
  public final BetterSmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  private FragmentAdvertiseRecyclerPersonalHomeContBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView hoveringAdvertise, @NonNull ImageView imageDelete,
      @NonNull BetterRecyclerView recyclerView, @NonNull BetterSmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout stateSwitchLayout) {
    this.rootView = rootView;
    this.hoveringAdvertise = hoveringAdvertise;
    this.imageDelete = imageDelete;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateSwitchLayout = stateSwitchLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvertiseRecyclerPersonalHomeContBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvertiseRecyclerPersonalHomeContBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves any attaching to addView below; with attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.q1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvertiseRecyclerPersonalHomeContBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // Five lookups run in order, and a null from any of them breaks out with id left at that
      // lookup. For example, id is R.id.Ni when the refresh layout is absent but the three views
      // before it were found.
      id = R.id.x6;
      ImageView hoveringAdvertise = ViewBindings.findChildViewById(rootView, id);
      if (hoveringAdvertise == null) {
        break missingId;
      }

      id = R.id.z7;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.Hi;
      BetterRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Ni;
      BetterSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.Qk;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      return new FragmentAdvertiseRecyclerPersonalHomeContBinding((FrameLayout) rootView,
          hoveringAdvertise, imageDelete, recyclerView, refreshLayout, stateSwitchLayout);
    }
    // getResourceName resolves the ID against the root's resources to build a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
