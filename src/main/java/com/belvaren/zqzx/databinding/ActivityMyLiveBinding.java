/*
 * Binds R.layout.activity_my_live: a top bar coming from an included layout, a state switch
 * layout, a recycler view, a refresh layout and a publish text view under a LinearLayout root.
 * Both inflate overloads hand the new tree to bind, which looks up the children in order. The
 * included top bar is wrapped in its own LayoutTopBarBinding. Any child that is missing ends the
 * process with a NullPointerException naming its id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The private constructor leaves bind as the only source of instances.
 */
public final class ActivityMyLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the included top bar view. The bar's own children are reached through
   * it.
   */
  @NonNull
  public final LayoutTopBarBinding layoutTopBar;

  @NonNull
  public final StateSwitchLayout mStateSwitchLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvPublishLive;

  private ActivityMyLiveBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTopBarBinding layoutTopBar, @NonNull StateSwitchLayout mStateSwitchLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvPublishLive) {
    this.rootView = rootView;
    this.layoutTopBar = layoutTopBar;
    this.mStateSwitchLayout = mStateSwitchLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvPublishLive = tvPublishLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyLiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search, so it names the missing child when a break exits the
    // block. If refresh_layout is absent, the message names R.id.refresh_layout.
    missingId: {
      id = R.id.layout_top_bar;
      View layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }
      // The nested binding is created right after its view is found, ahead of the remaining
      // lookups, and is passed to the constructor in place of the raw view.
      LayoutTopBarBinding binding_layoutTopBar = LayoutTopBarBinding.bind(layoutTopBar);

      // Unlike the other ids here, this one is spelled mStateSwitchLayout in the layout, and the
      // field keeps the same name.
      id = R.id.mStateSwitchLayout;
      StateSwitchLayout mStateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (mStateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_publish_live;
      TextView tvPublishLive = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishLive == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a LinearLayout for this cast.
      return new ActivityMyLiveBinding((LinearLayout) rootView, binding_layoutTopBar,
          mStateSwitchLayout, recyclerView, refreshLayout, tvPublishLive);
    }
    // Resolves the id that was not found to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
