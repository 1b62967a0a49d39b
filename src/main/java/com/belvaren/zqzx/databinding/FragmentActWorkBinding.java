/*
 * Inflates or wraps the fragment_act_work layout and keeps typed references to its root, a
 * StateSwitchLayout, a SmartRefreshLayout and a RecyclerView. Both inflate overloads go through
 * bind. bind returns an instance only when all three children are found and otherwise throws
 * NullPointerException naming the missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import androidx.recyclerview.widget.RecyclerView;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for layout fragment_act_work: the state layout around the refreshable list.
 */
public final class FragmentActWorkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentActWorkBinding(@NonNull LinearLayout rootView, @NonNull StateSwitchLayout stateSwitchLayout, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.stateSwitchLayout = stateSwitchLayout;
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind runs on the inflated root itself. The caller's flag is
    // applied afterwards with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_act_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActWorkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so leaving the block by break keeps the id of
    // the view not found; e.g. if only recycler_view is absent, the first two lookups succeed and
    // the message names recycler_view.
    missingId: {
      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentActWorkBinding((LinearLayout) rootView, stateSwitchLayout, smartRefreshLayout, recyclerView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
