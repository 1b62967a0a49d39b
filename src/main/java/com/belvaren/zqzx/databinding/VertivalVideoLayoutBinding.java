/*
 * Binds the vertival_video_layout layout. It exposes a VerticalVideoView, a SeekProgressBar,
 * current-time and total-time TextViews with their LinearLayout row, a post_comment TextView, a
 * bottom FrameLayout and a spacer View. Instances come from inflate, which inflates the layout
 * against an optional parent and passes the root to bind, or from bind on an existing root. bind
 * resolves the eight ids in a fixed order and builds the binding only when all of them are found.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.belvaren.zqzx.widget.progress.SeekProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.verticalvideo.VerticalVideoView;

/**
 * Binding for layout vertival_video_layout.
 */
public final class VertivalVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout llBottom;

  @NonNull
  public final TextView postComment;

  @NonNull
  public final SeekProgressBar seekBar;

  @NonNull
  public final LinearLayout timeRoot;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Typed as plain View, so the layout may use any view class for v_space.
   */
  @NonNull
  public final View vSpace;

  @NonNull
  public final VerticalVideoView videoView;

  private VertivalVideoLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout llBottom, @NonNull TextView postComment, @NonNull SeekProgressBar seekBar, @NonNull LinearLayout timeRoot, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime, @NonNull View vSpace, @NonNull VerticalVideoView videoView) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.postComment = postComment;
    this.seekBar = seekBar;
    this.timeRoot = timeRoot;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.vSpace = vSpace;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VertivalVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VertivalVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the new root layout params from
    // parent while returning that root itself, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.vertival_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VertivalVideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in order, and the first null breaks to the throw below with id still
    // set to that view's id. For example, a layout lacking both seek_bar and v_space reports
    // seek_bar.
    missingId: {
      id = R.id.ll_bottom;
      FrameLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.post_comment;
      TextView postComment = ViewBindings.findChildViewById(rootView, id);
      if (postComment == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time_root;
      LinearLayout timeRoot = ViewBindings.findChildViewById(rootView, id);
      if (timeRoot == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The class comes from the generic lookup's target type. A different view class under
      // video_view fails here with ClassCastException rather than with the NullPointerException
      // below.
      VerticalVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VertivalVideoLayoutBinding((LinearLayout) rootView, llBottom, postComment, seekBar, timeRoot, tvCurrentTime, tvTotalTime, vSpace, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
