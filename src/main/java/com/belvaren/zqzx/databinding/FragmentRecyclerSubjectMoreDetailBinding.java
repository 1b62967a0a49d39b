/*
 * Binds the views of the fragment_recycler_subject_more_detail layout, a LinearLayout root with
 * three required descendants. inflate builds the tree and passes its root to bind. bind looks up
 * the recycler, refresh and state switch views by id and builds the binding only if all three
 * exist. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.FeedRootRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentRecyclerSubjectMoreDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FeedRootRecyclerView recyclerView;

  @NonNull
  public final BetterSmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  private FragmentRecyclerSubjectMoreDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FeedRootRecyclerView recyclerView, @NonNull BetterSmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout stateSwitchLayout) {
    this.rootView = rootView;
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
  public static FragmentRecyclerSubjectMoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout_ attributes produce no layout params and the root
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerSubjectMoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater size the root from its XML; attachment
    // follows by hand, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_recycler_subject_more_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerSubjectMoreDetailBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after a break this still names the view that was
    // not found.
    int id;
    missingId: {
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

      // Here the state switch layout sits below the root, so it is looked up by id;
      // findChildViewById does not match rootView itself.
      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a non-LinearLayout root
      // could raise ClassCastException.
      return new FragmentRecyclerSubjectMoreDetailBinding((LinearLayout) rootView, recyclerView,
          refreshLayout, stateSwitchLayout);
    }
    // The name has package:type/entry form, for example "com.belvaren.zqzx:id/refresh_layout" when
    // that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
