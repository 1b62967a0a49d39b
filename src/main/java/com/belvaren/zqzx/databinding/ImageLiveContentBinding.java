/*
 * Binds the image_live_content layout, exposing a TextView and an ImageView below a LinearLayout
 * root; inflate creates the views and bind looks up both ids before building the binding.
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

import com.belvaren.zqzx.R;

/**
 * Binding for layout image_live_content.
 */
public final class ImageLiveContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAnnotation;

  /**
   * Typed ImageView although its id is vtv_image; bind fails if the view with that id is not an
   * ImageView.
   */
  @NonNull
  public final ImageView vtvImage;

  private ImageLiveContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAnnotation, @NonNull ImageView vtvImage) {
    this.rootView = rootView;
    this.tvAnnotation = tvAnnotation;
    this.vtvImage = vtvImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLiveContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root. When attaching is requested,
    // addView below does it, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.image_live_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLiveContentBinding bind(@NonNull View rootView) {
    int id;
    // tv_annotation is checked first, so if both children are missing the exception names
    // tv_annotation.
    missingId: {
      id = R.id.tv_annotation;
      TextView tvAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnotation == null) {
        break missingId;
      }

      id = R.id.vtv_image;
      ImageView vtvImage = ViewBindings.findChildViewById(rootView, id);
      if (vtvImage == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root mandatory; a root of another class throws
      // ClassCastException instead of the missing-view exception.
      return new ImageLiveContentBinding((LinearLayout) rootView, tvAnnotation, vtvImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
