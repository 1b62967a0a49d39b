/*
 * Holds direct references to the views of the personal home layout, whose root is a LinearLayout:
 * an app bar, a coordinator, a plain View named fakeStatuesBar, a state switcher, a tab strip, a
 * toolbar, a pager and nested bindings for two included layouts. Both inflate overloads lead into
 * bind, which looks up each child by ID in a fixed order. bind calls the private constructor only
 * after every lookup has succeeded. A missing child stops binding with a NullPointerException that
 * names its ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.LeftAlignTabLayout;
import com.belvaren.zqzx.widget.PassTouchToolbar;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentPersonalHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View fakeStatuesBar;

  /**
   * This is not a view but a nested binding that bind builds from the included layout's root, and
   * that layout's children are reached through it.
   */
  @NonNull
  public final LayoutPersonalHomeDetailHeaderViewBinding includeHeader;

  @NonNull
  public final LayoutPersonalHomeDetailTopViewBinding includeTopUser;

  @NonNull
  public final StateSwitchLayout switchLayout;

  @NonNull
  public final LeftAlignTabLayout tabLayout;

  @NonNull
  public final PassTouchToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentPersonalHomeBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View fakeStatuesBar,
      @NonNull LayoutPersonalHomeDetailHeaderViewBinding includeHeader,
      @NonNull LayoutPersonalHomeDetailTopViewBinding includeTopUser,
      @NonNull StateSwitchLayout switchLayout, @NonNull LeftAlignTabLayout tabLayout,
      @NonNull PassTouchToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.fakeStatuesBar = fakeStatuesBar;
    this.includeHeader = includeHeader;
    this.includeTopUser = includeTopUser;
    this.switchLayout = switchLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because attaching would make it return the parent
    // instead of the new root. The parent only supplies layout params here, and attaching is done
    // by hand below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_personal_home, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the ID that failed.
    // Lookups run in field order, so only the first gap is reported: with toolbar and viewPager
    // both absent, the message names toolbar.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fakeStatuesBar;
      View fakeStatuesBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatuesBar == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // The include's root view goes to the nested binding's bind, which resolves that layout's
      // own children, and only the resulting binding is kept.
      LayoutPersonalHomeDetailHeaderViewBinding binding_includeHeader = LayoutPersonalHomeDetailHeaderViewBinding.bind(includeHeader);

      id = R.id.includeTopUser;
      View includeTopUser = ViewBindings.findChildViewById(rootView, id);
      if (includeTopUser == null) {
        break missingId;
      }
      LayoutPersonalHomeDetailTopViewBinding binding_includeTopUser = LayoutPersonalHomeDetailTopViewBinding.bind(includeTopUser);

      id = R.id.switchLayout;
      StateSwitchLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LeftAlignTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      PassTouchToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This runs only once all nine lookups have passed. The cast needs the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentPersonalHomeBinding((LinearLayout) rootView, appBarLayout,
          coordinatorLayout, fakeStatuesBar, binding_includeHeader, binding_includeTopUser,
          switchLayout, tabLayout, toolbar, viewPager);
    }
    // This is reached only by a break, and getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
