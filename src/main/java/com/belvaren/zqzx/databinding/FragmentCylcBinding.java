/*
 * Inflates or wraps the fragment_cylc layout and keeps typed references to its root, a
 * StateSwitchLayout, a RecyclerView and a SmartRefreshLayout. Instances are built only in bind,
 * which either finds all three children by id or throws naming the first absent one.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for layout fragment_cylc.
 */
public final class FragmentCylcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the m_state_switch_layout id, not the state_switch_layout id that other bindings
   * here look up.
   */
  @NonNull
  public final StateSwitchLayout mStateSwitchLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentCylcBinding(@NonNull LinearLayout rootView, @NonNull StateSwitchLayout mStateSwitchLayout, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.mStateSwitchLayout = mStateSwitchLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCylcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCylcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cylc, parent, false);
    // Attaching after inflation, rather than through the inflater, keeps the returned root equal
    // to the inflated view that bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCylcBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id left on that view; e.g. if refresh_layout is missing, the
    // first two lookups succeed and the message names refresh_layout.
    missingId: {
      id = R.id.m_state_switch_layout;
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

      // ClassCastException here if the root is not a LinearLayout, even after every lookup
      // succeeded.
      return new FragmentCylcBinding((LinearLayout) rootView, mStateSwitchLayout, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
