/*
 * Inflates or wraps the fragment_has_child_request_search layout and keeps typed references to its
 * root and seven descendants, among them a FlexboxLayout, a TabLayout, a ViewPager2 and a nested
 * LinearLayout. bind must find all seven by id before it builds the instance. The first absent one
 * ends the search and is named in the thrown NullPointerException.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for layout fragment_has_child_request_search.
 */
public final class FragmentHasChildRequestSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flexbox;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivFilter;

  /**
   * A LinearLayout like the root, but a separate descendant found by the ll_filter id.
   */
  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final View viewBg;

  private FragmentHasChildRequestSearchBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flexbox, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2, @NonNull TextView tvTitle, @NonNull ImageView ivFilter, @NonNull LinearLayout llFilter, @NonNull View viewBg) {
    // The assignment order differs from the parameter order. Only the parameter positions matter,
    // and each field takes the argument of the same name.
    this.rootView = rootView;
    this.viewBg = viewBg;
    this.llFilter = llFilter;
    this.ivFilter = ivFilter;
    this.tvTitle = tvTitle;
    this.flexbox = flexbox;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHasChildRequestSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHasChildRequestSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_has_child_request_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHasChildRequestSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start at view_bg and end at view_pager_2, unlike the constructor's order, so the
      // reported id depends on this sequence; with view_bg and tab_layout both absent, view_bg is
      // named.
      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.flexbox;
      FlexboxLayout flexbox = ViewBindings.findChildViewById(rootView, id);
      if (flexbox == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager_2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Arguments must follow the constructor signature, not the lookup order above. Passing a
      // value whose type fits another slot, such as llFilter into the View slot, would compile and
      // bind the wrong view.
      return new FragmentHasChildRequestSearchBinding((LinearLayout) rootView, flexbox, tabLayout, viewPager2, tvTitle, ivFilter, llFilter, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
