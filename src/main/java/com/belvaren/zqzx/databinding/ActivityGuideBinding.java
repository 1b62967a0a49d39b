/*
 * Binds the plain guide layout, which has a ConstraintLayout root holding a click label, a linear
 * container and a BetterViewPager. inflate builds R.layout.l and calls bind, which looks up the
 * three ids in order and throws a NullPointerException naming the first missing one. It shares the
 * ids U5, W5 and Y5 with the animated guide binding but expects different types under them, so
 * this binding must be used with its own layout.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.BetterViewPager;

import com.belvaren.zqzx.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here the click area must be a TextView; the animated guide binding accepts any View under the
   * same id.
   */
  @NonNull
  public final TextView guideClick;

  @NonNull
  public final LinearLayout guideLinearLayout;

  @NonNull
  public final BetterViewPager guideViewPager;

  private ActivityGuideBinding(@NonNull ConstraintLayout rootView, @NonNull TextView guideClick,
      @NonNull LinearLayout guideLinearLayout, @NonNull BetterViewPager guideViewPager) {
    this.rootView = rootView;
    this.guideClick = guideClick;
    this.guideLinearLayout = guideLinearLayout;
    this.guideViewPager = guideViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root; a true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.U5;
      TextView guideClick = ViewBindings.findChildViewById(rootView, id);
      if (guideClick == null) {
        break missingId;
      }

      id = R.id.W5;
      LinearLayout guideLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLinearLayout == null) {
        break missingId;
      }

      id = R.id.Y5;
      // Typed as BetterViewPager, so a layout that puts another pager class under Y5 fails the
      // assignment with ClassCastException.
      BetterViewPager guideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewPager == null) {
        break missingId;
      }

      // Runs only after every lookup succeeds; the cast requires a ConstraintLayout root.
      return new ActivityGuideBinding((ConstraintLayout) rootView, guideClick, guideLinearLayout,
          guideViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
