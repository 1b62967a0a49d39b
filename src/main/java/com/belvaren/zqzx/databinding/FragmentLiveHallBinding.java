/*
 * Creates the view binding for the fragment_live_hall layout, whose root is a LinearLayout and
 * which exposes no child views. bind only checks for null and casts the root, and both inflate
 * overloads finish by calling bind.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvaren.zqzx.R;

public final class FragmentLiveHallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentLiveHallBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent supplies LayoutParams while attach stays false. addView
    // runs only when attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_live_hall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHallBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only path to NullPointerException. A
    // non-null root that is not a LinearLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentLiveHallBinding((LinearLayout) rootView);
  }
}
