/*
 * Binds the pre-video layout to a back ImageView and a PaperPreVideoView. inflate creates the
 * views detached and, when asked, adds them to parent, and bind finds both children by id under
 * the LinearLayout root. A missing child ends in a NullPointerException that carries the name of
 * its id.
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
import com.belvaren.zqzx.lib.video.PaperPreVideoView;

/**
 * Binding for layout activity_pre_video.
 */
public final class ActivityPreVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PaperPreVideoView videoView;

  private ActivityPreVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull PaperPreVideoView videoView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even though the inflater never attaches. addView below does
    // the attaching when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pre_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The video view is looked up second, so when both ids are missing only iv_back is named in
      // the error.
      id = R.id.video_view;
      PaperPreVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityPreVideoBinding((LinearLayout) rootView, ivBack, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
