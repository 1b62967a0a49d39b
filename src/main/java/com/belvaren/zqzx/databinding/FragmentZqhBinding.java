/*
 * Gives typed access to eight views of the R.layout.V2 layout under its FrameLayout root: two
 * separate RecyclerViews (ids Hi and Im), a SmartRefreshLayout, a StateSwitchLayout, a
 * LinearLayout, two TextViews and a plain View. inflate creates the tree and passes it to bind.
 * bind resolves the children one after another in a fixed order and either builds the object with
 * all of them or throws, so a caller never sees a partly filled binding. The ids Hi, Mi and ol are
 * the same ones FragmentZhqRightBinding looks up.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentZqhBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout switchLayout;

  @NonNull
  public final RecyclerView topRecyclerView;

  @NonNull
  public final TextView tvLatest;

  @NonNull
  public final TextView tvSelected;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way in. It receives only views that bind has already checked for
   * null.
   */
  private FragmentZqhBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContainer,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout switchLayout, @NonNull RecyclerView topRecyclerView,
      @NonNull TextView tvLatest, @NonNull TextView tvSelected, @NonNull View viewLine) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.switchLayout = switchLayout;
    this.topRecyclerView = topRecyclerView;
    this.tvLatest = tvLatest;
    this.tvSelected = tvSelected;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZqhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZqhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.V2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZqhBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The order of checks decides which id is reported. If both Mi and Cs are absent, the break at
    // Mi fires first and the message names Mi, never Cs.
    missingId: {
      id = R.id.Hc;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.Hi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Mi;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ol;
      StateSwitchLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.Im;
      // Im must differ from Hi; both fields are RecyclerViews, so a mix-up between them would
      // compile and bind without error.
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      id = R.id.yo;
      TextView tvLatest = ViewBindings.findChildViewById(rootView, id);
      if (tvLatest == null) {
        break missingId;
      }

      id = R.id.dq;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.Cs;
      // Declared as a plain View, so any widget carrying id Cs is accepted here. The typed lookups
      // above instead throw ClassCastException when the view has another class.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new FragmentZqhBinding((FrameLayout) rootView, llContainer, recyclerView, refreshLayout,
          switchLayout, topRecyclerView, tvLatest, tvSelected, viewLine);
    }
    // getResourceName gives the full package:type/entry form, so a missing Hi yields a message
    // ending in "id/Hi".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
