/*
 * Binds the column-child layout, a FrameLayout root containing a RecyclerView, a
 * SmartRefreshLayout and a StateSwitchLayout, to typed final fields. Both inflate paths create the
 * view tree and pass its root to bind. bind looks up the three IDs in order and returns an
 * instance only when all are found; otherwise it throws, naming the first missing ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentColumnChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  private FragmentColumnChildBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout stateSwitchLayout) {
    this.rootView = rootView;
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
  public static FragmentColumnChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container; the returned root is detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColumnChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return this layout's root, which bind needs, while a
    // supplied parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_column_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColumnChildBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run recycler_view, refresh_layout, stateSwitchLayout. On any miss control leaves the
    // block with id set to that ID.
    missingId: {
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

      // This ID is spelled in the same camel case as its field, so the layout must declare it with
      // exactly that name for the lookup to succeed.
      id = R.id.stateSwitchLayout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      // Reached only when all three views exist; the order of arguments follows the constructor's
      // parameter list.
      return new FragmentColumnChildBinding((FrameLayout) rootView, recyclerView, refreshLayout,
          stateSwitchLayout);
    }
    // Builds the failure message from the numeric ID's resource name, so the error points at the
    // exact view to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
