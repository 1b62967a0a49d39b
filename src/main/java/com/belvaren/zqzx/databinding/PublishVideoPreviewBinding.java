/*
 * Binds the publish_video_preview layout and keeps its close ImageView and its
 * PaperVideoViewCardChannel video view as fields next to the LinearLayout root. The three-argument
 * inflate inflates the layout detached, attaches it when asked, and then calls bind. bind looks up
 * close first and video_view second, and throws a NullPointerException naming whichever is absent
 * first.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewCardChannel;

/**
 * Binding for layout publish_video_preview.
 */
public final class PublishVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final PaperVideoViewCardChannel videoView;

  private PublishVideoPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull PaperVideoViewCardChannel videoView) {
    this.rootView = rootView;
    this.close = close;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root is left detached, and the caller must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The lookup is generic, so the found view is cast to PaperVideoViewCardChannel at this
      // assignment. A view of another class under video_view throws ClassCastException here
      // instead of reaching the null check.
      PaperVideoViewCardChannel videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new PublishVideoPreviewBinding((LinearLayout) rootView, close, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
