/*
 * Binds the animated guide layout, which has a RelativeLayout root. inflate builds R.layout.m and
 * passes it to bind. bind looks up two animation images, a click area, a linear container, a skip
 * image and a GuideViewPager, in that order, and stops at the first id that is missing. The ids
 * U5, W5 and Y5 are also used by the plain guide layout with different view types, so each binding
 * only works on its own layout. All fields are final and set once.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.GuideViewPager;

import com.belvaren.zqzx.R;

public final class ActivityGuideAnimatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView animationHover;

  @NonNull
  public final ImageView animationSwitch;

  /**
   * Declared as a plain View, so any view type under this id satisfies the lookup, unlike the
   * TextView required by the plain guide binding.
   */
  @NonNull
  public final View guideClick;

  @NonNull
  public final LinearLayout guideLinearLayout;

  @NonNull
  public final ImageView guideSkip;

  /**
   * The lookup returns the view under Y5 typed as GuideViewPager; if the layout puts another type
   * there, the assignment fails with ClassCastException.
   */
  @NonNull
  public final GuideViewPager guideViewPager;

  private ActivityGuideAnimatorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView animationHover, @NonNull ImageView animationSwitch,
      @NonNull View guideClick, @NonNull LinearLayout guideLinearLayout,
      @NonNull ImageView guideSkip, @NonNull GuideViewPager guideViewPager) {
    this.rootView = rootView;
    this.animationHover = animationHover;
    this.animationSwitch = animationSwitch;
    this.guideClick = guideClick;
    this.guideLinearLayout = guideLinearLayout;
    this.guideSkip = guideSkip;
    this.guideViewPager = guideViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideAnimatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideAnimatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the layout's own root; addView then runs
    // only if requested, and only works with a non-null parent.
    View root = inflater.inflate(R.layout.m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideAnimatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // H is checked first, so when several views are absent the error names the earliest in this
      // sequence.
      id = R.id.H;
      ImageView animationHover = ViewBindings.findChildViewById(rootView, id);
      if (animationHover == null) {
        break missingId;
      }

      id = R.id.I;
      ImageView animationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (animationSwitch == null) {
        break missingId;
      }

      id = R.id.U5;
      View guideClick = ViewBindings.findChildViewById(rootView, id);
      if (guideClick == null) {
        break missingId;
      }

      id = R.id.W5;
      LinearLayout guideLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLinearLayout == null) {
        break missingId;
      }

      id = R.id.X5;
      ImageView guideSkip = ViewBindings.findChildViewById(rootView, id);
      if (guideSkip == null) {
        break missingId;
      }

      id = R.id.Y5;
      GuideViewPager guideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewPager == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires a RelativeLayout root.
      return new ActivityGuideAnimatorBinding((RelativeLayout) rootView, animationHover,
          animationSwitch, guideClick, guideLinearLayout, guideSkip, guideViewPager);
    }
    // getResourceName turns the failing id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
