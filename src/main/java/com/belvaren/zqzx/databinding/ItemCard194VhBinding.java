/*
 * Binds the item_card194_vh layout. It inflates the layout, then finds a more-button frame, an
 * included title, a tab strip and a pager by id and keeps them as final fields. Both inflate
 * overloads end in bind. bind either returns a binding with every field set or throws, so an
 * instance never holds a null view. The tabs and the pager are only exposed here, and linking them
 * is left to the caller.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;

public final class ItemCard194VhBinding implements ViewBinding {
  /**
   * This is the layout's top view, returned by getRoot. bind casts the passed view to
   * LinearLayout, so a layout with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMore;

  @NonNull
  public final ItemCommonTitleBinding includedTitle;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private ItemCard194VhBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMore,
      @NonNull ItemCommonTitleBinding includedTitle, @NonNull TabLayout mTabLayout,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.flMore = flMore;
    this.includedTitle = includedTitle;
    this.mTabLayout = mTabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCard194VhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCard194VhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach false lets the parent supply layout params without
    // adding the view. The add below happens only when asked, and a null parent with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.item_card194_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCard194VhBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.fl_more;
      FrameLayout flMore = ViewBindings.findChildViewById(rootView, id);
      if (flMore == null) {
        break missingId;
      }

      id = R.id.included_title;
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      ItemCommonTitleBinding binding_includedTitle = ItemCommonTitleBinding.bind(includedTitle);

      id = R.id.m_tab_layout;
      TabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new ItemCard194VhBinding((LinearLayout) rootView, flMore, binding_includedTitle,
          mTabLayout, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
