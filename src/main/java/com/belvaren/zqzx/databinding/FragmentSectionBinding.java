/*
 * Binds a layout with a LinearLayout root to nine named children: text views, an image view, a
 * nested LinearLayout, two RecyclerViews, a RelativeLayout and a StateSwitchLayout. inflate
 * creates the tree from R.layout.E2 and passes its root to bind, and bind can also be called
 * directly on an existing tree. bind resolves the nine ids in a fixed order and stops at the first
 * one that is absent. Otherwise it stores every view in a final field, so a constructed instance
 * never holds a null view.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final ImageView fsBack;

  @NonNull
  public final TextView fsOrderTip;

  @NonNull
  public final LinearLayout moreLl;

  /**
   * Only their ids tell the two RecyclerViews apart: moreRecyclerView comes from R.id.gf and
   * recyclerView from R.id.Gi, so swapping the ids would bind each list to the other's view.
   */
  @NonNull
  public final RecyclerView moreRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView remarkTv;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  private FragmentSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView actionTv,
      @NonNull ImageView fsBack, @NonNull TextView fsOrderTip, @NonNull LinearLayout moreLl,
      @NonNull RecyclerView moreRecyclerView, @NonNull RecyclerView recyclerView,
      @NonNull TextView remarkTv, @NonNull RelativeLayout rlToolbar,
      @NonNull StateSwitchLayout stateSwitchLayout) {
    this.rootView = rootView;
    this.actionTv = actionTv;
    this.fsBack = fsBack;
    this.fsOrderTip = fsOrderTip;
    this.moreLl = moreLl;
    this.moreRecyclerView = moreRecyclerView;
    this.recyclerView = recyclerView;
    this.remarkTv = remarkTv;
    this.rlToolbar = rlToolbar;
    this.stateSwitchLayout = stateSwitchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.E2, parent, false);
    // parent must not be null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so the first missing id is the one reported: if both R.id.e and
      // R.id.Mk are absent, the message names R.id.e and the remaining eight lookups never run.
      id = R.id.e;
      TextView actionTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTv == null) {
        break missingId;
      }

      id = R.id.v5;
      ImageView fsBack = ViewBindings.findChildViewById(rootView, id);
      if (fsBack == null) {
        break missingId;
      }

      id = R.id.w5;
      TextView fsOrderTip = ViewBindings.findChildViewById(rootView, id);
      if (fsOrderTip == null) {
        break missingId;
      }

      id = R.id.df;
      LinearLayout moreLl = ViewBindings.findChildViewById(rootView, id);
      if (moreLl == null) {
        break missingId;
      }

      id = R.id.gf;
      RecyclerView moreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moreRecyclerView == null) {
        break missingId;
      }

      id = R.id.Gi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Ti;
      TextView remarkTv = ViewBindings.findChildViewById(rootView, id);
      if (remarkTv == null) {
        break missingId;
      }

      id = R.id.qj;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.Mk;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all nine lookups succeed, and it throws
      // ClassCastException if the root is some other type.
      return new FragmentSectionBinding((LinearLayout) rootView, actionTv, fsBack, fsOrderTip,
          moreLl, moreRecyclerView, recyclerView, remarkTv, rlToolbar, stateSwitchLayout);
    }
    // getResourceName throws Resources.NotFoundException instead of returning when the id has no
    // entry in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
