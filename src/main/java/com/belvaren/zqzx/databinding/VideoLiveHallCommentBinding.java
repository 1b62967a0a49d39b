/*
 * Binds four views of the video_live_hall_comment layout to final fields over a LinearLayout root:
 * the expand ImageView, the expandText TextView, the TabLayout and the ViewPager2. The
 * three-argument inflate inflates the layout detached, attaches it to parent on request, and calls
 * bind; the one-argument form passes a null parent. bind resolves the four ids in order and throws
 * on the first missing one, so every binding it returns holds all four views.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The video live's hall and comment tabs, with the toggle that moves the video to the top bar and back.
 */
public final class VideoLiveHallCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final TextView expandText;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The TabLayout and the ViewPager2 are only looked up here, and nothing in this class links
   * them, so any syncing of tabs with pages happens outside this class.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private VideoLiveHallCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView expand,
      @NonNull TextView expandText, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.expand = expand;
    this.expandText = expandText;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLiveHallCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLiveHallCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_live_hall_comment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLiveHallCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.expand_text;
      TextView expandText = ViewBindings.findChildViewById(rootView, id);
      if (expandText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new VideoLiveHallCommentBinding((LinearLayout) rootView, expand, expandText, tabLayout, viewPager);
    }
    // Reached only by break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
