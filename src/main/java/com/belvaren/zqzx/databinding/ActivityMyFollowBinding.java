/*
 * Binds R.layout.activity_my_follow: a back icon, a FrameLayout container, a tab layout, a title
 * and a ViewPager2, all under a LinearLayout root. The inflate overloads create the tree and pass
 * it to bind. bind looks up the five children in a fixed order and returns a binding only if all
 * of them exist. On the first missing child it throws a NullPointerException with that id's
 * resource name.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;

/**
 * Built only through bind, because the constructor is private, so all public fields are non-null.
 */
public final class ActivityMyFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityMyFollowBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout container, @NonNull TabLayout tabLayout, @NonNull TextView title,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.tabLayout = tabLayout;
    this.title = title;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFollowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return to the throw, and id still holds the child being searched for.
    // For example, a missing tab_layout gives a message naming R.id.tab_layout, even though back
    // and container were found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Runs only when all five lookups succeeded. The cast throws if the root is not a
      // LinearLayout.
      return new ActivityMyFollowBinding((LinearLayout) rootView, back, container, tabLayout, title,
          viewPager2);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
