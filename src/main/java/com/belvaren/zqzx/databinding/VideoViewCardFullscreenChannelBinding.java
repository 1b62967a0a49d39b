/*
 * Binds the video_view_card_fullscreen_channel layout, a RelativeLayout root, to final fields for
 * its required views. inflate creates the view tree and bind wires it up. bind takes the root
 * itself as ppContainer, then finds the six children by id in a fixed order. The binding is built
 * only when every lookup succeeds, and the first null ends the search with a NullPointerException
 * that names that id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.bratetia.player.view.PPImageView;

public final class VideoViewCardFullscreenChannelBinding implements ViewBinding {
  /**
   * Returned by getRoot, and it is the same object that ppContainer holds.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not found by id. bind assigns the root directly, because the child search never examines the
   * root view itself.
   */
  @NonNull
  public final RelativeLayout ppContainer;

  @NonNull
  public final ProgressBar ppLoading;

  @NonNull
  public final ProgressBar ppProgressMini;

  @NonNull
  public final View ppShadeAll;

  @NonNull
  public final ImageView ppStart;

  @NonNull
  public final FrameLayout ppSurfaceContainer;

  @NonNull
  public final PPImageView ppThumb;

  private VideoViewCardFullscreenChannelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ppContainer, @NonNull ProgressBar ppLoading,
      @NonNull ProgressBar ppProgressMini, @NonNull View ppShadeAll, @NonNull ImageView ppStart,
      @NonNull FrameLayout ppSurfaceContainer, @NonNull PPImageView ppThumb) {
    this.rootView = rootView;
    this.ppContainer = ppContainer;
    this.ppLoading = ppLoading;
    this.ppProgressMini = ppProgressMini;
    this.ppShadeAll = ppShadeAll;
    this.ppStart = ppStart;
    this.ppSurfaceContainer = ppSurfaceContainer;
    this.ppThumb = ppThumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The cast to RelativeLayout comes before any lookup, so a root of the wrong type throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static VideoViewCardFullscreenChannelBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      // No check is needed here because the root was passed in and cannot be missing. id stays
      // unassigned until the next step, and the error path is reachable only after it has been
      // set.
      RelativeLayout ppContainer = (RelativeLayout) rootView;

      // Lookup order fixes which id is reported. If only pp_surface_container and pp_thumb are
      // missing, the message names pp_surface_container.
      id = R.id.pp_loading;
      ProgressBar ppLoading = ViewBindings.findChildViewById(rootView, id);
      if (ppLoading == null) {
        break missingId;
      }

      id = R.id.pp_progress_mini;
      ProgressBar ppProgressMini = ViewBindings.findChildViewById(rootView, id);
      if (ppProgressMini == null) {
        break missingId;
      }

      id = R.id.pp_shade_all;
      View ppShadeAll = ViewBindings.findChildViewById(rootView, id);
      if (ppShadeAll == null) {
        break missingId;
      }

      id = R.id.pp_start;
      ImageView ppStart = ViewBindings.findChildViewById(rootView, id);
      if (ppStart == null) {
        break missingId;
      }

      id = R.id.pp_surface_container;
      FrameLayout ppSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (ppSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.pp_thumb;
      PPImageView ppThumb = ViewBindings.findChildViewById(rootView, id);
      if (ppThumb == null) {
        break missingId;
      }

      return new VideoViewCardFullscreenChannelBinding((RelativeLayout) rootView, ppContainer,
          ppLoading, ppProgressMini, ppShadeAll, ppStart, ppSurfaceContainer, ppThumb);
    }
    // At this point id is the lookup that returned null. Its resource name, of the form
    // package:id/entry, is appended to the message.
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static VideoViewCardFullscreenChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without being attached, so bind receives the layout's own root. It is
   * attached with addView only when attachToParent is true, and a non-null parent is required in
   * that case.
   */
  @NonNull
  public static VideoViewCardFullscreenChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_view_card_fullscreen_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
