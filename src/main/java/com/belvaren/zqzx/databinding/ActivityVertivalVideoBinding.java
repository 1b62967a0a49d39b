/*
 * Binds the vertical-video layout. inflate creates R.layout.activity_vertival_video and hands the
 * root to bind, which resolves navigation_bars, refresh_layout and view_pager by id and throws,
 * naming the first one missing. The root StateSwitchLayout is exposed twice: through getRoot and
 * as stateLayout.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.BetterVerticalViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class ActivityVertivalVideoBinding implements ViewBinding {
  @NonNull
  private final StateSwitchLayout rootView;

  @NonNull
  public final View navigationBars;

  @NonNull
  public final BetterSmartRefreshLayout refreshLayout;

  /**
   * Same object as rootView, since bind fills it by casting the root.
   */
  @NonNull
  public final StateSwitchLayout stateLayout;

  @NonNull
  public final BetterVerticalViewPager viewPager;

  private ActivityVertivalVideoBinding(@NonNull StateSwitchLayout rootView,
      @NonNull View navigationBars, @NonNull BetterSmartRefreshLayout refreshLayout,
      @NonNull StateSwitchLayout stateLayout, @NonNull BetterVerticalViewPager viewPager) {
    this.rootView = rootView;
    this.navigationBars = navigationBars;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public StateSwitchLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVertivalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVertivalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment fixed at false lets parent supply layout params while attaching is
    // done explicitly; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_vertival_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVertivalVideoBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the one that was not found.
    int id;
    // Each lookup assigns id before searching, so after a break id still names the view that was
    // absent.
    missingId: {
      id = R.id.navigation_bars;
      View navigationBars = ViewBindings.findChildViewById(rootView, id);
      if (navigationBars == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      BetterSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is not searched for among its own children, so it is cast instead; a root of
      // another type throws ClassCastException.
      StateSwitchLayout stateSwitchLayout = (StateSwitchLayout) rootView;

      id = R.id.view_pager;
      BetterVerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityVertivalVideoBinding((StateSwitchLayout) rootView, navigationBars,
          refreshLayout, stateSwitchLayout, viewPager);
    }
    // Reached only through a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
