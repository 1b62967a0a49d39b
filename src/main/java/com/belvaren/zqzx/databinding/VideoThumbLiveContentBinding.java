/*
 * Binds the views of the video_thumb_live_content layout, whose root is a LinearLayout, to typed
 * final fields. inflate builds the view tree and passes its root to bind. bind looks up each of
 * the four required children by id and constructs the binding only once all of them are found. The
 * first missing child ends the search with a NullPointerException that names its resource, so
 * every binding that is returned has all fields set.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.WaterMarkBigView;

public final class VideoThumbLiveContentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space bottomMargin;

  @NonNull
  public final TextView tlcAnnotation;

  @NonNull
  public final ImageView vtvVideoThumb;

  @NonNull
  public final WaterMarkBigView vtvWatermark;

  private VideoThumbLiveContentBinding(@NonNull LinearLayout rootView,
      @NonNull Space bottomMargin, @NonNull TextView tlcAnnotation,
      @NonNull ImageView vtvVideoThumb, @NonNull WaterMarkBigView vtvWatermark) {
    this.rootView = rootView;
    this.bottomMargin = bottomMargin;
    this.tlcAnnotation = tlcAnnotation;
    this.vtvVideoThumb = vtvVideoThumb;
    this.vtvWatermark = vtvWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Wraps a view that is already inflated. rootView must be a LinearLayout, but that cast happens
   * only after all four lookups succeed, so a missing child is reported before a wrong root type.
   */
  @NonNull
  public static VideoThumbLiveContentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting the id last looked up.
    int id;
    missingId: {
      // Children are checked in this order, so when several are absent the error names the
      // earliest one, for example bottom_margin rather than vtv_watermark.
      id = R.id.bottom_margin;
      Space bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.tlc_annotation;
      TextView tlcAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (tlcAnnotation == null) {
        break missingId;
      }

      id = R.id.vtv_video_thumb;
      ImageView vtvVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (vtvVideoThumb == null) {
        break missingId;
      }

      id = R.id.vtv_watermark;
      WaterMarkBigView vtvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (vtvWatermark == null) {
        break missingId;
      }

      return new VideoThumbLiveContentBinding((LinearLayout) rootView, bottomMargin, tlcAnnotation,
          vtvVideoThumb, vtvWatermark);
    }
    // getResourceName gives the full name, such as package:id/tlc_annotation, so the message shows
    // a name rather than a raw integer id.
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static VideoThumbLiveContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build layout parameters. Attaching is done
   * afterwards with addView, so attachToParent set to true needs a non-null parent, and the
   * binding's root is still the inflated view.
   */
  @NonNull
  public static VideoThumbLiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_thumb_live_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
