/*
 * Inflates or wraps the fragment_community layout and keeps typed references to its root plus an
 * ImageView, a TabLayout, a ViewPager2 and a plain View. bind checks all four by id in a fixed
 * order and throws on the first one absent, so callers get either a full binding or an exception.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for layout fragment_community.
 */
public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final ViewPager2 mViewPager2;

  /**
   * Typed as plain View, so any view type carrying the status_bar id satisfies the lookup.
   */
  @NonNull
  public final View statusBar;

  private FragmentCommunityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSearch, @NonNull TabLayout mTabLayout, @NonNull ViewPager2 mViewPager2, @NonNull View statusBar) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.mTabLayout = mTabLayout;
    this.mViewPager2 = mViewPager2;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given. Attaching is done separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    int id;
    // Checks run iv_search, m_tab_layout, m_view_pager_2, status_bar, and id keeps the current
    // one, so with two views missing only the first is reported.
    missingId: {
      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.m_tab_layout;
      TabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.m_view_pager_2;
      ViewPager2 mViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager2 == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must also be a LinearLayout or the
      // cast throws.
      return new FragmentCommunityBinding((LinearLayout) rootView, ivSearch, mTabLayout, mViewPager2, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
