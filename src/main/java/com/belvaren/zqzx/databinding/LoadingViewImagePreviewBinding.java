/*
 * Binds a layout made of one RelativeLayout and exposes that view both as the root and as
 * loadingView. No child is looked up, so bind cannot fail on a missing ID, only on a null root or
 * a root of the wrong type.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvaren.zqzx.R;

public final class LoadingViewImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadingView;

  private LoadingViewImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.Z8, parent, false);
    // A null parent with attachToParent set throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewImagePreviewBinding bind(@NonNull View rootView) {
    // With no child lookup to fail on, a null root is rejected here with the parameter name as the
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as loadingView, so both fields hold the same RelativeLayout; a root
    // of another type throws ClassCastException here.
    RelativeLayout loadingView = (RelativeLayout) rootView;

    return new LoadingViewImagePreviewBinding((RelativeLayout) rootView, loadingView);
  }
}
