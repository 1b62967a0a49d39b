/*
 * Exposes the views of the R.layout.p1 layout: a FrameLayout root holding two ImageViews, a
 * BetterRecyclerView, a BetterSmartRefreshLayout and a StateSwitchLayout. inflate builds the tree,
 * and bind resolves the five children by ID, so a holder exists only when all of them are present.
 * A missing child stops binding at the first gap with a NullPointerException that names the ID.
 * FragmentAdvertiseRecyclerPersonalHomeContBinding looks up the same IDs and view types but
 * inflates R.layout.q1.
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

public final class FragmentAdvertiseRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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

  /**
   * Each argument is stored as it is; the public fields are final, so a holder always points at
   * the views found in one bind call.
   */
  private FragmentAdvertiseRecyclerBinding(@NonNull FrameLayout rootView,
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
  public static FragmentAdvertiseRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvertiseRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, if present, only shapes the root's layout params. Attaching follows as a
    // separate step, and asking for it with a null parent fails.
    View root = inflater.inflate(R.layout.p1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvertiseRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups go hoveringAdvertise, imageDelete, recycler, refresh layout, then state switch. If
      // R.id.x6 resolves but R.id.z7 does not, the exception names R.id.z7 and the last three are
      // never searched.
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

      return new FragmentAdvertiseRecyclerBinding((FrameLayout) rootView, hoveringAdvertise,
          imageDelete, recyclerView, refreshLayout, stateSwitchLayout);
    }
    // Only a failed lookup reaches here, with id still set to the ID it tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
