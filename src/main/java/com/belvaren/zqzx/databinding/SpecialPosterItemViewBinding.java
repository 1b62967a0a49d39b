/*
 * Binds the special poster item layout: a FrameLayout root that holds an image view and a progress
 * bar. Either inflate overload builds the tree and hands it to bind, which requires both children
 * before it constructs the binding. posterPageLayout is the root itself, so it and getRoot()
 * return the same object.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class SpecialPosterItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final FrameLayout posterPageLayout;

  private SpecialPosterItemViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull ProgressBar loadingView, @NonNull FrameLayout posterPageLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.posterPageLayout = posterPageLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialPosterItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialPosterItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.special_poster_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialPosterItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break it names the view that is missing.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The poster layout is not looked up; it is the root cast to FrameLayout. This step can't
      // trigger the missing-view error, but a root of another type throws ClassCastException.
      FrameLayout posterPageLayout = (FrameLayout) rootView;

      return new SpecialPosterItemViewBinding((FrameLayout) rootView, imageView, loadingView,
          posterPageLayout);
    }
    // With image_view present and loading_view absent, id is R.id.loading_view and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
