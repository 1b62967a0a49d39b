/*
 * Exposes the child-personal layout, whose ConstraintLayout root holds a RecyclerView, a
 * SmartRefreshLayout and a StateSwitchLayout, as typed fields. inflate builds the tree and hands
 * its root to bind. bind requires all three IDs to be present, checking them in that order, and
 * throws on the first one missing. A caller thus gets the list, its refresh container and the
 * state switcher from one object without any lookups of its own.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentChildPersonalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateLayout;

  private FragmentChildPersonalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout stateLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; layout params from a parent are not applied until the caller
    // adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the layout's own root comes back from inflate. That root, and not the
    // parent, is what bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_child_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildPersonalBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The lookups check recycler_view, then refresh_layout, then state_layout. A break from any of
    // them skips the remaining checks and the return.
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

      id = R.id.state_layout;
      StateSwitchLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // Constructing here, after every check has passed, guarantees that no field of the new
      // binding is null.
      return new FragmentChildPersonalBinding((ConstraintLayout) rootView, recyclerView,
          refreshLayout, stateLayout);
    }
    // The resource name of the failing ID goes into the message, which makes a layout and binding
    // mismatch easy to spot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
