/*
 * Binds the fragment_news_node layout: a LinearLayout root holding a HomeGrayFrameLayout, a
 * StateSwitchLayout, a SmartRefreshLayout and a RecyclerView, each exposed as a public final
 * field. inflate creates the views, and bind looks the four children up by id. The binding is
 * constructed only when every child is present.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.HomeGrayFrameLayout;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for layout fragment_news_node.
 */
public final class FragmentNewsNodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its type is HomeGrayFrameLayout from the app's widget package, so bind needs the
   * m_gray_frame_layout view to be that class or a subclass.
   */
  @NonNull
  public final HomeGrayFrameLayout mGrayFrameLayout;

  @NonNull
  public final StateSwitchLayout mStateSwitchLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so bind is the single place that creates instances, and only after its null checks.
   */
  private FragmentNewsNodeBinding(@NonNull LinearLayout rootView, @NonNull HomeGrayFrameLayout mGrayFrameLayout, @NonNull StateSwitchLayout mStateSwitchLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.mGrayFrameLayout = mGrayFrameLayout;
    this.mStateSwitchLayout = mStateSwitchLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached, and the root keeps no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsNodeBinding bind(@NonNull View rootView) {
    int id;
    // The order here, m_gray_frame_layout first and recycler_view last, decides which id the
    // exception reports when several children are missing: the first absent one in this sequence
    // wins.
    missingId: {
      id = R.id.m_gray_frame_layout;
      HomeGrayFrameLayout mGrayFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mGrayFrameLayout == null) {
        break missingId;
      }

      id = R.id.m_state_switch_layout;
      StateSwitchLayout mStateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (mStateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentNewsNodeBinding((LinearLayout) rootView, mGrayFrameLayout, mStateSwitchLayout, refreshLayout, recyclerView);
    }
    // Reached only through a break, with id naming the missing child; getResourceName turns it
    // into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
