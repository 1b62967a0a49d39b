/*
 * Binds the views of the fragment_recycler_side_comment layout, whose root is a LinearLayout.
 * inflate creates the tree and hands its root to bind. bind checks six required child ids in a
 * fixed order and builds the binding only when all are present. The first absent id stops the
 * checks and is reported in a NullPointerException. detailsContentLayout is the root itself rather
 * than a child, while the state switch layout here is a child found by id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.FeedRootRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentRecyclerSideCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailsContentLayout;

  @NonNull
  public final View fakeStatuesBar;

  @NonNull
  public final ImageView hoveringAdvertise;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final FeedRootRecyclerView recyclerView;

  @NonNull
  public final BetterSmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  private FragmentRecyclerSideCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailsContentLayout, @NonNull View fakeStatuesBar,
      @NonNull ImageView hoveringAdvertise, @NonNull ImageView imageDelete,
      @NonNull FeedRootRecyclerView recyclerView, @NonNull BetterSmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout stateSwitchLayout) {
    this.rootView = rootView;
    this.detailsContentLayout = detailsContentLayout;
    this.fakeStatuesBar = fakeStatuesBar;
    this.hoveringAdvertise = hoveringAdvertise;
    this.imageDelete = imageDelete;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateSwitchLayout = stateSwitchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerSideCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's own layout_ attributes get no layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerSideCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachment
    // happens separately below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recycler_side_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerSideCommentBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when a check breaks out it still holds the id of
    // the view that was missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing id can be reported.
      LinearLayout detailsContentLayout = (LinearLayout) rootView;

      id = R.id.fake_statues_bar;
      View fakeStatuesBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatuesBar == null) {
        break missingId;
      }

      id = R.id.hovering_advertise;
      // The generic result is cast to ImageView on assignment, so a view with this id but another
      // class throws ClassCastException instead of being reported missing.
      ImageView hoveringAdvertise = ViewBindings.findChildViewById(rootView, id);
      if (hoveringAdvertise == null) {
        break missingId;
      }

      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      FeedRootRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      BetterSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_switch_layout;
      // The state switch layout is a descendant of the root in this layout, so unlike
      // fragment_recycler it must be found by id.
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      return new FragmentRecyclerSideCommentBinding((LinearLayout) rootView, detailsContentLayout,
          fakeStatuesBar, hoveringAdvertise, imageDelete, recyclerView, refreshLayout,
          stateSwitchLayout);
    }
    // getResourceName gives the full package:type/entry name, for example
    // "com.belvaren.zqzx:id/image_delete" when the image_delete lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
