/*
 * Binds the fragment_inner_web layout, whose StateSwitchLayout root is exposed both as rootView
 * and as the public stateLayout field, plus two required children, flContainer and refresh. bind
 * looks up the two children first and only then casts the root. With a ViewGroup root, a missing
 * child is therefore reported before a wrong root class would be.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentInnerWebBinding implements ViewBinding {
  @NonNull
  private final StateSwitchLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * Same object as rootView; it is set from the cast in bind, not from a lookup.
   */
  @NonNull
  public final StateSwitchLayout stateLayout;

  private FragmentInnerWebBinding(@NonNull StateSwitchLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull SmartRefreshLayout refresh,
      @NonNull StateSwitchLayout stateLayout) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.refresh = refresh;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public StateSwitchLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInnerWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInnerWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching, if requested, is done by addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inner_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInnerWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.refresh;
      // Once this check passes, both children exist and the cast below is the only step left that
      // can fail.
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The root view itself is the state layout.
      StateSwitchLayout stateLayout = (StateSwitchLayout) rootView;

      // rootView and stateLayout receive the same StateSwitchLayout instance.
      return new FragmentInnerWebBinding((StateSwitchLayout) rootView, flContainer, refresh,
          stateLayout);
    }
    // Reached only by a break, when id still holds fl_container or refresh, whichever lookup
    // returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
