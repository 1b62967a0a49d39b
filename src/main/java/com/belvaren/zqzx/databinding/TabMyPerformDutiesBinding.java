/*
 * Binds a layout that consists of a single TextView root, so the binding holds nothing but that
 * root and bind does no child lookups.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvaren.zqzx.R;

public final class TabMyPerformDutiesBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TabMyPerformDutiesBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMyPerformDutiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMyPerformDutiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params. Attaching is done by addView, which requires
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_my_perform_duties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMyPerformDutiesBinding bind(@NonNull View rootView) {
    // A null root gives an NPE with the message "rootView" before the cast. The annotation alone
    // does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new TabMyPerformDutiesBinding((TextView) rootView);
  }
}
