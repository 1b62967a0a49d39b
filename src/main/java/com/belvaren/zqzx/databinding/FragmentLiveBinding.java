/*
 * Binds a fragment layout whose root is a StateSwitchLayout containing a SmartRefreshLayout and a
 * ViewPager2. Inflation goes through inflate into bind, which checks the two children by ID and
 * throws a NullPointerException with the resource name of the first one absent. The root is
 * exposed twice, through getRoot and as the switchLayout field.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final StateSwitchLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout switchLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentLiveBinding(@NonNull StateSwitchLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull StateSwitchLayout switchLayout,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.switchLayout = switchLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public StateSwitchLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.a2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Ni;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the children of the view it is given, not
      // that view, so the root is taken by cast instead of a lookup; switchLayout and rootView are
      // therefore the same object.
      StateSwitchLayout switchLayout = (StateSwitchLayout) rootView;

      // Order only affects the message: if both children are missing, the break at the refresh
      // layout check fires first and the message names R.id.Ni rather than R.id.Es.
      id = R.id.Es;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new FragmentLiveBinding((StateSwitchLayout) rootView, refreshLayout, switchLayout,
          viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
