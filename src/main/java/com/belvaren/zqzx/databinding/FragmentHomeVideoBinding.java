/*
 * Binds the fragment_home_video layout, whose root is itself the clContainer field, to typed
 * references for its refresh, state-switch and pager children. The inflate overloads inflate the
 * layout and pass the root to bind, which casts the root first and then looks up three child IDs
 * in order, stopping at the first absent one. A binding is built only when all three are found;
 * otherwise a NullPointerException names the missing resource.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateSwitchLayout switchLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentHomeVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout switchLayout, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.refreshLayout = refreshLayout;
    this.switchLayout = switchLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so a non-null parent only lends layout parameters;
    // attaching, if asked, is the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child is reported.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.switch_layout;
      StateSwitchLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new FragmentHomeVideoBinding((ConstraintLayout) rootView, clContainer, refreshLayout,
          switchLayout, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
