/*
 * Binds five required children of R.layout.publish_item_group_picture under a LinearLayout root.
 * They are two FrameLayouts, an ImageView, a ShapeableImageView and an UploadStateMaskView.
 * inflate builds the tree and passes it to bind. bind resolves the ids in field order and either
 * returns a binding whose fields are all non-null or throws naming the missing id. R.id.close is
 * also bound by PostBottomBarBinding and PublishPhotoPreviewBinding, each within its own layout.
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
import com.belvaren.zqzx.ui.publish.view.grouppicture.UploadStateMaskView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout publish_item_group_picture.
 */
public final class PublishItemGroupPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addRoot;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final FrameLayout coverRoot;

  /**
   * The lookup result is cast to UploadStateMaskView at assignment in bind. A view of another
   * class under mask_root throws ClassCastException there.
   */
  @NonNull
  public final UploadStateMaskView maskRoot;

  private PublishItemGroupPictureBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout addRoot, @NonNull ImageView close, @NonNull ShapeableImageView cover, @NonNull FrameLayout coverRoot, @NonNull UploadStateMaskView maskRoot) {
    this.rootView = rootView;
    this.addRoot = addRoot;
    this.close = close;
    this.cover = cover;
    this.coverRoot = coverRoot;
    this.maskRoot = maskRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishItemGroupPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with no attach. The root gets no container layout params
    // from this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishItemGroupPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind expects. A
    // separate addView attaches it only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.publish_item_group_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishItemGroupPictureBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the break leaves id at that lookup. For example, with add_root and
    // close present but cover missing, id is R.id.cover and the message names it.
    missingId: {
      id = R.id.add_root;
      FrameLayout addRoot = ViewBindings.findChildViewById(rootView, id);
      if (addRoot == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_root;
      FrameLayout coverRoot = ViewBindings.findChildViewById(rootView, id);
      if (coverRoot == null) {
        break missingId;
      }

      id = R.id.mask_root;
      UploadStateMaskView maskRoot = ViewBindings.findChildViewById(rootView, id);
      if (maskRoot == null) {
        break missingId;
      }

      // The root is cast only here. A non-LinearLayout root that holds all five ids throws
      // ClassCastException instead of returning a binding.
      return new PublishItemGroupPictureBinding((LinearLayout) rootView, addRoot, close, cover, coverRoot, maskRoot);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
