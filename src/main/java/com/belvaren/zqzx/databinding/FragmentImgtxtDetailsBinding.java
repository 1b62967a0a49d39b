/*
 * Binds the fragment_imgtxt_details layout, whose FrameLayout root also serves as the
 * detailsContentLayout field, together with seven required views found beneath it. bind casts the
 * root once for detailsContentLayout and again for rootView, so both fields hold the same object.
 * The seven lookups then run in order and stop at the first missing ID, which is named in a
 * NullPointerException. The inflate overloads only produce the view tree and delegate to bind.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.FontSizeNestedScrollView;
import androidx.recyclerview.widget.FeedRootRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.belvaren.zqzx.ui.post.news.base.media.MediaSuspendView;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentImgtxtDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, so changes made through it, such as visibility or padding, apply to
   * the whole fragment tree.
   */
  @NonNull
  public final FrameLayout detailsContentLayout;

  @NonNull
  public final ImageView hoveringAdvertise;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final MediaSuspendView mediaSuspendView;

  @NonNull
  public final FontSizeNestedScrollView nestedScrollView;

  @NonNull
  public final FeedRootRecyclerView recyclerView;

  @NonNull
  public final BetterSmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  private FragmentImgtxtDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout detailsContentLayout, @NonNull ImageView hoveringAdvertise,
      @NonNull ImageView imageDelete, @NonNull MediaSuspendView mediaSuspendView,
      @NonNull FontSizeNestedScrollView nestedScrollView, @NonNull FeedRootRecyclerView recyclerView,
      @NonNull BetterSmartRefreshLayout refreshLayout, @NonNull StateSwitchLayout stateSwitchLayout) {
    this.rootView = rootView;
    this.detailsContentLayout = detailsContentLayout;
    this.hoveringAdvertise = hoveringAdvertise;
    this.imageDelete = imageDelete;
    this.mediaSuspendView = mediaSuspendView;
    this.nestedScrollView = nestedScrollView;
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
  public static FragmentImgtxtDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImgtxtDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; the tree is attached afterwards by addView,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_imgtxt_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImgtxtDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The root is cast before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when every child ID is present.
    missingId: {
      // The root view itself is the details content layout.
      FrameLayout detailsContentLayout = (FrameLayout) rootView;

      // findChildViewById never matches the root itself, which is why detailsContentLayout comes
      // from the cast above rather than from a lookup.
      id = R.id.hovering_advertise;
      ImageView hoveringAdvertise = ViewBindings.findChildViewById(rootView, id);
      if (hoveringAdvertise == null) {
        break missingId;
      }

      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.media_suspend_view;
      MediaSuspendView mediaSuspendView = ViewBindings.findChildViewById(rootView, id);
      if (mediaSuspendView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // Assigned to FontSizeNestedScrollView, so a view of another class under nested_scroll_view
      // fails with ClassCastException here, not with a null break.
      FontSizeNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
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

      // This is the last lookup; if it succeeds, all seven child views exist and the constructor
      // below always runs.
      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      // rootView and detailsContentLayout receive the same FrameLayout instance.
      return new FragmentImgtxtDetailsBinding((FrameLayout) rootView, detailsContentLayout,
          hoveringAdvertise, imageDelete, mediaSuspendView, nestedScrollView, recyclerView,
          refreshLayout, stateSwitchLayout);
    }
    // id still holds the first ID whose lookup returned null; for example, a missing
    // media_suspend_view yields a message ending in id/media_suspend_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
