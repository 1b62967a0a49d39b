/*
 * View binding for the image-atlas comment screen. inflate turns the layout into views and hands
 * the root to bind, which looks up the bottom bar, the top bar and a ViewPager2 by id and keeps
 * them as final fields. The two included layouts get their own bindings, built from the views
 * found here.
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

import com.belvaren.zqzx.R;

/**
 * Binding for layout activity_image_atlas_comment.
 */
public final class ActivityImageAtlasCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PostBottomBarBinding includedBottom;

  @NonNull
  public final LayoutTopBarBinding includedToolbar;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityImageAtlasCommentBinding(@NonNull LinearLayout rootView, @NonNull PostBottomBarBinding includedBottom, @NonNull LayoutTopBarBinding includedToolbar, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.includedBottom = includedBottom;
    this.includedToolbar = includedToolbar;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageAtlasCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageAtlasCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so parent only supplies layout params and attaching is
    // done by hand below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_atlas_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageAtlasCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view not found.
    missingId: {
      id = R.id.included_bottom;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      PostBottomBarBinding binding_includedBottom = PostBottomBarBinding.bind(includedBottom);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      LayoutTopBarBinding binding_includedToolbar = LayoutTopBarBinding.bind(includedToolbar);

      id = R.id.view_pager_2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActivityImageAtlasCommentBinding((LinearLayout) rootView, binding_includedBottom, binding_includedToolbar, viewPager2);
    }
    // getResourceName gives the full resource name of the failed id, which goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
