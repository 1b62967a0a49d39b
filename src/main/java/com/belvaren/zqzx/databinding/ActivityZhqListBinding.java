/*
 * Binds the list layout R.layout.activity_zhq_list. inflate creates the tree, and bind resolves
 * five children by id, throwing a NullPointerException that names the first missing one. The root
 * ConstraintLayout is exposed through getRoot and is separate from rootSwitchLayout, which is a
 * child looked up like the others.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class ActivityZhqListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView leftRecyclerView;

  /**
   * A child found by id root_switch_layout, not the view returned by getRoot.
   */
  @NonNull
  public final StateSwitchLayout rootSwitchLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityZhqListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView leftRecyclerView, @NonNull StateSwitchLayout rootSwitchLayout,
      @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.leftRecyclerView = leftRecyclerView;
    this.rootSwitchLayout = rootSwitchLayout;
    this.tvTitle = tvTitle;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZhqListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree: no parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZhqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attachToParent is honored by the explicit addView,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_zhq_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZhqListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the one that was not found.
    int id;
    // Each miss breaks out with id unchanged, so the code after the block always knows which view
    // was absent.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.left_recycler_view;
      RecyclerView leftRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (leftRecyclerView == null) {
        break missingId;
      }

      // Looked up under the root like the other views, so a layout whose only StateSwitchLayout is
      // the root itself fails here.
      id = R.id.root_switch_layout;
      StateSwitchLayout rootSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootSwitchLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // All five views were found, so the constructor receives only non-null references; the root
      // cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new ActivityZhqListBinding((ConstraintLayout) rootView, ivBack, leftRecyclerView,
          rootSwitchLayout, tvTitle, viewPager2);
    }
    // Only reached through a break; getResourceName turns id into a readable name, such as one
    // ending in id/view_pager2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
