/*
 * Binds the LinearLayout root of layout_custom_image_view to six children: a shapeable image, add
 * and close icons, a progress bar and two text views. Inflation always delegates to bind, which
 * resolves the children in a fixed order and either returns a binding with all six set or throws,
 * naming the first one it could not find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout layout_custom_image_view.
 */
public final class LayoutCustomImageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Material ShapeableImageView, so shape and corner styling apply on this view, unlike on the
   * plain ImageView fields.
   */
  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvImageTag;

  @NonNull
  public final TextView tvImageTips;

  private LayoutCustomImageViewBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView image, @NonNull ImageView ivAdd, @NonNull ImageView ivClose, @NonNull ProgressBar loading, @NonNull TextView tvImageTag, @NonNull TextView tvImageTips) {
    this.rootView = rootView;
    this.image = image;
    this.ivAdd = ivAdd;
    this.ivClose = ivClose;
    this.loading = loading;
    this.tvImageTag = tvImageTag;
    this.tvImageTips = tvImageTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params; callers that need them use the three-argument
    // form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the attachToParent flag is honoured by the addView below
    // instead.
    View root = inflater.inflate(R.layout.layout_custom_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the six lookups decides which id the error reports: if both image and loading
      // are absent, the break happens at image.
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_image_tag;
      TextView tvImageTag = ViewBindings.findChildViewById(rootView, id);
      if (tvImageTag == null) {
        break missingId;
      }

      id = R.id.tv_image_tips;
      TextView tvImageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvImageTips == null) {
        break missingId;
      }

      // All six locals are non-null here; the root cast throws ClassCastException unless the root
      // is a LinearLayout.
      return new LayoutCustomImageViewBinding((LinearLayout) rootView, image, ivAdd, ivClose, loading, tvImageTag, tvImageTips);
    }
    // id still holds the value from the failed lookup, which getResourceName turns into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
