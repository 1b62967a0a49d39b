/*
 * Binds the twelve required children of R.layout.layout_welcome_advertise, under a LinearLayout
 * root, to final fields. They include a PPVideoViewAd, several ImageViews, a ShapeTextView and
 * four children typed only as View. Both inflate overloads build the view tree and pass it to
 * bind. bind resolves each id in field order and either returns a binding whose fields are all
 * non-null or throws, naming the missing id. The binding holds no state beyond these view
 * references.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoViewAd;

/**
 * Binding for layout layout_welcome_advertise.
 */
public final class LayoutWelcomeAdvertiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flClickDetails;

  @NonNull
  public final ShapeTextView ivAd;

  @NonNull
  public final ImageView laImage;

  /**
   * laLayoutHtml, laLayoutVideo, laMute and videoPlay are typed as View. bind accepts any view
   * class under their ids and performs no further cast.
   */
  @NonNull
  public final View laLayoutHtml;

  @NonNull
  public final ImageView laLayoutImage;

  @NonNull
  public final View laLayoutVideo;

  @NonNull
  public final View laMute;

  @NonNull
  public final PPVideoViewAd laVideo;

  @NonNull
  public final ImageView laVideoCover;

  @NonNull
  public final LinearLayout llSlideUp;

  @NonNull
  public final TextView tvClickDetails;

  @NonNull
  public final View videoPlay;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private LayoutWelcomeAdvertiseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flClickDetails, @NonNull ShapeTextView ivAd, @NonNull ImageView laImage, @NonNull View laLayoutHtml, @NonNull ImageView laLayoutImage, @NonNull View laLayoutVideo, @NonNull View laMute, @NonNull PPVideoViewAd laVideo, @NonNull ImageView laVideoCover, @NonNull LinearLayout llSlideUp, @NonNull TextView tvClickDetails, @NonNull View videoPlay) {
    this.rootView = rootView;
    this.flClickDetails = flClickDetails;
    this.ivAd = ivAd;
    this.laImage = laImage;
    this.laLayoutHtml = laLayoutHtml;
    this.laLayoutImage = laLayoutImage;
    this.laLayoutVideo = laLayoutVideo;
    this.laMute = laMute;
    this.laVideo = laVideo;
    this.laVideoCover = laVideoCover;
    this.llSlideUp = llSlideUp;
    this.tvClickDetails = tvClickDetails;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelcomeAdvertiseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). There is no parent, so the root has no container
    // layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelcomeAdvertiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root. If the
    // inflater attached, it would return parent instead, and bind would search and cast that
    // container rather than this layout.
    View root = inflater.inflate(R.layout.layout_welcome_advertise, parent, false);
    if (attachToParent) {
      // addView is reached only when the caller asked to attach. A null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelcomeAdvertiseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first missing view. For
    // example, if la_video is absent, the seven earlier lookups succeed and id is R.id.la_video at
    // the break. The exception names that id even if later ids are also missing.
    missingId: {
      id = R.id.fl_click_details;
      FrameLayout flClickDetails = ViewBindings.findChildViewById(rootView, id);
      if (flClickDetails == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ShapeTextView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.la_image;
      ImageView laImage = ViewBindings.findChildViewById(rootView, id);
      if (laImage == null) {
        break missingId;
      }

      id = R.id.la_layout_html;
      View laLayoutHtml = ViewBindings.findChildViewById(rootView, id);
      if (laLayoutHtml == null) {
        break missingId;
      }

      id = R.id.la_layout_image;
      ImageView laLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (laLayoutImage == null) {
        break missingId;
      }

      id = R.id.la_layout_video;
      View laLayoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (laLayoutVideo == null) {
        break missingId;
      }

      id = R.id.la_mute;
      View laMute = ViewBindings.findChildViewById(rootView, id);
      if (laMute == null) {
        break missingId;
      }

      id = R.id.la_video;
      // The generic result is cast to PPVideoViewAd at this assignment. A view of another class
      // under la_video throws ClassCastException here instead of producing null.
      PPVideoViewAd laVideo = ViewBindings.findChildViewById(rootView, id);
      if (laVideo == null) {
        break missingId;
      }

      id = R.id.la_video_cover;
      ImageView laVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (laVideoCover == null) {
        break missingId;
      }

      id = R.id.ll_slide_up;
      LinearLayout llSlideUp = ViewBindings.findChildViewById(rootView, id);
      if (llSlideUp == null) {
        break missingId;
      }

      id = R.id.tv_click_details;
      TextView tvClickDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvClickDetails == null) {
        break missingId;
      }

      id = R.id.video_play;
      View videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      // The root is cast only here. A root that is not a LinearLayout passes every lookup and then
      // fails with ClassCastException rather than the missing-view error.
      return new LayoutWelcomeAdvertiseBinding((LinearLayout) rootView, flClickDetails, ivAd, laImage, laLayoutHtml, laLayoutImage, laLayoutVideo, laMute, laVideo, laVideoCover, llSlideUp, tvClickDetails, videoPlay);
    }
    // Resources.getResourceName turns the failed id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
