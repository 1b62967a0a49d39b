/*
 * Binds a LinearLayout-rooted layout that holds an included top bar, a StateSwitchLayout, a
 * TabLayout and a ViewPager2. inflate produces the root from R.layout.e and hands it to bind. bind
 * resolves each id in order and builds an instance only when all are present. Otherwise it throws
 * a NullPointerException naming the first absent id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

/** Binding class for layout layout/e. */
public final class ActivityColumnFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but a nested binding, built by NewPostTopBarBinding.bind from the view found under
   * R.id.bh.
   */
  @NonNull
  public final NewPostTopBarBinding postTopBar;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityColumnFirstBinding(@NonNull LinearLayout rootView,
      @NonNull NewPostTopBarBinding postTopBar,
      @NonNull StateSwitchLayout stateSwitchLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.postTopBar = postTopBar;
    this.stateSwitchLayout = stateSwitchLayout;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColumnFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColumnFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that the returned root is always this layout's own
    // LinearLayout.
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColumnFirstBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.bh;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View postTopBar = ViewBindings.findChildViewById(rootView, id);
      if (postTopBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included view is found, before the later ids here are
      // checked.
      NewPostTopBarBinding binding_postTopBar = NewPostTopBarBinding.bind(postTopBar);

      id = R.id.Qk;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.ul;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.Es;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Receives the nested binding rather than the raw view found under R.id.bh.
      return new ActivityColumnFirstBinding((LinearLayout) rootView, binding_postTopBar,
          stateSwitchLayout, tabLayout, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
