/*
 * Wraps the inflated publish_upload_state_mask_view layout and keeps its content TextView,
 * load_image ImageView and progress ProgressBar as final fields. All inflate overloads end in the
 * three-argument form. That form inflates without attaching, adds the root to the parent only when
 * asked, and then passes the root to bind. bind either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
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

/**
 * Binding for layout publish_upload_state_mask_view.
 */
public final class PublishUploadStateMaskViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView loadImage;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so instances come only from bind, and only after every child lookup returned
   * non-null.
   */
  private PublishUploadStateMaskViewBinding(@NonNull LinearLayout rootView, @NonNull TextView content, @NonNull ImageView loadImage, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.content = content;
    this.loadImage = loadImage;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishUploadStateMaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishUploadStateMaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the parent supply the root's layout params, but returns
    // the layout's own root rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.publish_upload_state_mask_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates into parent and attaches it there (the mask view inflates into itself). */
  @NonNull
  public static PublishUploadStateMaskViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PublishUploadStateMaskViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this block it still holds the id that
    // came back null. For example, if content is found but load_image is missing, the message
    // names load_image.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.load_image;
      ImageView loadImage = ViewBindings.findChildViewById(rootView, id);
      if (loadImage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new PublishUploadStateMaskViewBinding((LinearLayout) rootView, content, loadImage, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
