/*
 * Binds the video detail layout to typed fields, including three nested bindings for included
 * sub-layouts. inflate builds R.layout.activity_video_norm and passes the root to bind. bind
 * resolves twelve child ids in a fixed order, and each found include root is wrapped by its own
 * binding's bind before the next lookup. The first absent id ends the search with a
 * NullPointerException naming it, and only a complete set reaches the private constructor. The
 * root FrameLayout is not looked up, only cast.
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
import androidx.recyclerview.widget.FeedRootRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.NewVideoViewNext;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class ActivityVideoNormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBarVideo;

  @NonNull
  public final ImageView hoveringAdvertise;

  @NonNull
  public final FrameLayout hoveringAdvertiseLayout;

  @NonNull
  public final ImageView imageDelete;

  /**
   * Holds the binding for the included_bottom sub-layout rather than its raw root view, so its
   * inner views are reached through this object.
   */
  @NonNull
  public final PostBottomBarBinding includedBottom;

  @NonNull
  public final FakeStatusBarBlackViewBinding includedFake;

  @NonNull
  public final PostTopBarVideoBinding includedToolbar;

  @NonNull
  public final FeedRootRecyclerView recyclerView;

  @NonNull
  public final BetterSmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  /**
   * A second StateSwitchLayout, separate from stateSwitchLayout; each has its own id and is looked
   * up on its own.
   */
  @NonNull
  public final StateSwitchLayout stateSwitchLayoutTrans;

  @NonNull
  public final NewVideoViewNext videoPlayer;

  /**
   * Private, so instances come only from bind after every lookup succeeded.
   */
  private ActivityVideoNormBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomBarVideo, @NonNull ImageView hoveringAdvertise,
      @NonNull FrameLayout hoveringAdvertiseLayout, @NonNull ImageView imageDelete,
      @NonNull PostBottomBarBinding includedBottom, @NonNull FakeStatusBarBlackViewBinding includedFake, @NonNull PostTopBarVideoBinding includedToolbar,
      @NonNull FeedRootRecyclerView recyclerView,
      @NonNull BetterSmartRefreshLayout refreshLayout, @NonNull StateSwitchLayout stateSwitchLayout,
      @NonNull StateSwitchLayout stateSwitchLayoutTrans, @NonNull NewVideoViewNext videoPlayer) {
    this.rootView = rootView;
    this.bottomBarVideo = bottomBarVideo;
    this.hoveringAdvertise = hoveringAdvertise;
    this.hoveringAdvertiseLayout = hoveringAdvertiseLayout;
    this.imageDelete = imageDelete;
    this.includedBottom = includedBottom;
    this.includedFake = includedFake;
    this.includedToolbar = includedToolbar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateSwitchLayout = stateSwitchLayout;
    this.stateSwitchLayoutTrans = stateSwitchLayoutTrans;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoNormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoNormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, so parent, when given, only shapes
    // layout params; the explicit addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_norm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoNormBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the one that was not found.
    int id;
    // The labeled block replaces nested ifs: any null lookup breaks out with id still set to the
    // id that was searched.
    missingId: {
      id = R.id.bottom_bar_video;
      LinearLayout bottomBarVideo = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarVideo == null) {
        break missingId;
      }

      id = R.id.hovering_advertise;
      ImageView hoveringAdvertise = ViewBindings.findChildViewById(rootView, id);
      if (hoveringAdvertise == null) {
        break missingId;
      }

      id = R.id.hovering_advertise_layout;
      FrameLayout hoveringAdvertiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (hoveringAdvertiseLayout == null) {
        break missingId;
      }

      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.included_bottom;
      // Looked up as a plain View because it is the root of an included layout; the typed wrapper
      // comes from the next step.
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      // Wrapping runs right after the lookup, before included_fake, recycler_view and the later
      // ids are searched.
      PostBottomBarBinding binding_includedBottom = PostBottomBarBinding.bind(includedBottom);

      id = R.id.included_fake;
      View includedFake = ViewBindings.findChildViewById(rootView, id);
      if (includedFake == null) {
        break missingId;
      }
      // Same pattern as included_bottom: the view is found first, then given to
      // FakeStatusBarBlackViewBinding.bind.
      FakeStatusBarBlackViewBinding binding_includedFake = FakeStatusBarBlackViewBinding.bind(includedFake);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      PostTopBarVideoBinding binding_includedToolbar = PostTopBarVideoBinding.bind(includedToolbar);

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

      // Both state switch layouts must exist; a layout with state_switch_layout but no
      // state_switch_layout_trans still fails, reporting the latter.
      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.state_switch_layout_trans;
      StateSwitchLayout stateSwitchLayoutTrans = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayoutTrans == null) {
        break missingId;
      }

      id = R.id.video_player;
      NewVideoViewNext videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups passed; a root of another
      // type throws ClassCastException instead of the missing-view exception.
      return new ActivityVideoNormBinding((FrameLayout) rootView, bottomBarVideo, hoveringAdvertise,
          hoveringAdvertiseLayout, imageDelete, binding_includedBottom, binding_includedFake, binding_includedToolbar,
          recyclerView, refreshLayout, stateSwitchLayout, stateSwitchLayoutTrans, videoPlayer);
    }
    // id holds whichever lookup failed, for example included_toolbar when that include is absent,
    // regardless of the views after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
