/*
 * Binds four required children of R.layout.publish_photo_preview under a LinearLayout root: a
 * Banner, an ImageView, a TextView, and one child typed only as View. inflate creates the tree and
 * hands it to bind. bind resolves each id in field order and either returns a binding with all
 * fields non-null or throws naming the first missing id.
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
import cn.bratetia.android.library.banner2.Banner;

import com.belvaren.zqzx.R;

/**
 * Binding for layout publish_photo_preview.
 */
public final class PublishPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner bannerPreview;

  @NonNull
  public final ImageView close;

  /**
   * Typed as plain View, so bind places no class requirement on the view under R.id.delete.
   */
  @NonNull
  public final View delete;

  @NonNull
  public final TextView indicator;

  private PublishPhotoPreviewBinding(@NonNull LinearLayout rootView, @NonNull Banner bannerPreview, @NonNull ImageView close, @NonNull View delete, @NonNull TextView indicator) {
    this.rootView = rootView;
    this.bannerPreview = bannerPreview;
    this.close = close;
    this.delete = delete;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no container layout params
    // here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return this layout's root rather than parent.
    // bind searches and casts that root.
    View root = inflater.inflate(R.layout.publish_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // If banner_preview is found but close is not, id is R.id.close at the break. The thrown
    // message names close, and delete and indicator are skipped.
    missingId: {
      id = R.id.banner_preview;
      Banner bannerPreview = ViewBindings.findChildViewById(rootView, id);
      if (bannerPreview == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete;
      View delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root cast happens after all four lookups. A root of another class throws
      // ClassCastException here.
      return new PublishPhotoPreviewBinding((LinearLayout) rootView, bannerPreview, close, delete, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so a handler for this failure must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
