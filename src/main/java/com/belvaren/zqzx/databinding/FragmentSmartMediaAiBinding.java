/*
 * Binds R.layout.I2, a layout with a LinearLayout root, to a StateSwitchLayout, three ImageViews
 * and two FrameLayouts, exposed through public final fields. inflate builds the tree and passes
 * its root to bind, and bind can also wrap an existing tree. bind resolves six ids in order and
 * stops with a NullPointerException that names the first id it cannot find. It builds the instance
 * only when all six are found, after which getRoot returns that same root.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentSmartMediaAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final StateSwitchLayout switchLayout;

  @NonNull
  public final ImageView topBack;

  /**
   * topBarContainer (R.id.sm) and webContainer (R.id.bt) are both FrameLayouts, so only their ids
   * tell them apart in bind.
   */
  @NonNull
  public final FrameLayout topBarContainer;

  @NonNull
  public final ImageView topFinish;

  @NonNull
  public final FrameLayout webContainer;

  private FragmentSmartMediaAiBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareImg,
      @NonNull StateSwitchLayout switchLayout, @NonNull ImageView topBack,
      @NonNull FrameLayout topBarContainer, @NonNull ImageView topFinish,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.shareImg = shareImg;
    this.switchLayout = switchLayout;
    this.topBack = topBack;
    this.topBarContainer = topBarContainer;
    this.topFinish = topFinish;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartMediaAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartMediaAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.I2, parent, false);
    // If attachToParent is true and parent is null, this fails with a NullPointerException after
    // inflation but before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartMediaAiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The six lookups follow this order, so if R.id.pl and R.id.bt are both missing, the
      // exception names R.id.pl.
      id = R.id.Xj;
      ImageView shareImg = ViewBindings.findChildViewById(rootView, id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.pl;
      StateSwitchLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.om;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      id = R.id.sm;
      FrameLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.Bm;
      ImageView topFinish = ViewBindings.findChildViewById(rootView, id);
      if (topFinish == null) {
        break missingId;
      }

      id = R.id.bt;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // The LinearLayout cast runs last and throws ClassCastException if the root is of another
      // type.
      return new FragmentSmartMediaAiBinding((LinearLayout) rootView, shareImg, switchLayout,
          topBack, topBarContainer, topFinish, webContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
